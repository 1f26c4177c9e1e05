/*
 * Holds a comment record with a generated UUID, text, a like count, editor and author strings and
 * a Member link named post. The getter-only treatmentUuid, num and treatment fields sit beside
 * these. treatment is a second Member reference kept apart from post, so setPost leaves it
 * unchanged.
 */
package app.model;

import io.realm.RealmObject;

import java.util.UUID;

public class Comment extends RealmObject {
    public String uuid;
    public String text;
    /**
     * likes defaults to 0, and setLikes accepts any int, negatives included.
     */
    public int    likes;
    public String lastEditedBy;
    public String author;
    public Member post;

    public Comment() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()    { return uuid; }
    public String getText()    { return text; }
    public int getLikes()      { return likes; }
    public Member getPost()       { return post; }
    public String getLastEditedBy() { return lastEditedBy; }
    public String getAuthor()  { return author; }

    public void setUuid(String uuid)        { this.uuid = uuid; }
    public void setText(String text)        { this.text = text; }
    public void setLikes(int likes)         { this.likes = likes; }
    public void setPost(Member post)            { this.post = post; }
    public void setLastEditedBy(String u)   { this.lastEditedBy = u; }
    public void setAuthor(String author)    { this.author = author; }

    // ---- as the backup export reads them ----
    public String treatmentUuid;
    public String getTreatmentUuid() { return treatmentUuid; }
    public int num;
    public int getNum() { return num; }
    public Member treatment;
    public Member getTreatment() { return treatment; }
}
