/*
 * Holds a message record with a UUID generated at construction, subject, body and sender strings,
 * a sent date and a read flag, all behind pass-through accessors.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Message2 extends RealmObject {
    public String  uuid;
    public String  subject;
    public String  body;
    public String  sender;
    public Date   sentAt;
    /**
     * read defaults to false, so a new message counts as unread until setRead(true) is called.
     * sentAt stays null until it is set.
     */
    public boolean read;

    public Message2() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()    { return uuid; }
    public String getSubject() { return subject; }
    public boolean getRead()    { return read; }
    public Date  getSentAt()    { return sentAt; }
    public String getSender()  { return sender; }
    public String getBody()    { return body; }

    public void setUuid(String uuid)        { this.uuid = uuid; }
    public void setSubject(String subject)  { this.subject = subject; }
    public void setRead(boolean read)       { this.read = read; }
    public void setSentAt(Date sentAt)      { this.sentAt = sentAt; }
    public void setSender(String sender)    { this.sender = sender; }
    public void setBody(String body)        { this.body = body; }
}
