/*
 * Holds a notice record with a constructor-generated UUID, title, body, channel and code strings,
 * a sent date, a read flag and a Profile link for the recipient. The accessors copy values without
 * checks. The getter-only block adds a profileUuid string, a creation date, two image strings and
 * a second Profile link that is independent of recipient.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Notice extends RealmObject {
    public String uuid;
    public String title;
    public String body;
    public String  channel;
    public String  code;
    public Date    sentAt;
    /**
     * read starts false, and nothing here changes it on its own, so callers must use setRead.
     */
    public boolean read;
    public Profile recipient;

    public Notice() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()     { return uuid; }
    public String getTitle()    { return title; }
    public Date getSentAt()     { return sentAt; }
    public String getCode()     { return code; }
    public boolean getRead()    { return read; }
    public Profile getRecipient()   { return recipient; }
    public String getChannel()  { return channel; }
    public String getBody()     { return body; }

    public void setUuid(String uuid)        { this.uuid = uuid; }
    public void setTitle(String title)      { this.title = title; }
    public void setSentAt(Date sentAt)      { this.sentAt = sentAt; }
    public void setCode(String code)        { this.code = code; }
    public void setRead(boolean read)       { this.read = read; }
    public void setRecipient(Profile recipient) { this.recipient = recipient; }
    public void setChannel(String channel)  { this.channel = channel; }
    public void setBody(String body)        { this.body = body; }

    // ---- as the backup export reads them ----
    public String profileUuid;
    public String getProfileUuid() { return profileUuid; }
    public Date dateCreate;
    public Date getDateCreate() { return dateCreate; }
    public String imageName;
    public String getImageName() { return imageName; }
    /**
     * profile and recipient may point at different Profile objects, and no code keeps them or
     * profileUuid in step.
     */
    public Profile profile;
    public Profile getProfile() { return profile; }
    public String imageProfile;
    public String getImageProfile() { return imageProfile; }
}
