/*
 * Holds an event record with a UUID generated at construction, title, venue and summary strings
 * and a start date, each read and written through plain accessors that do no validation.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Event2 extends RealmObject {
    public String  uuid;
    public String  title;
    public String  venue;
    public String  summary;
    /**
     * startsAt stays null until setStartsAt is called, and no ordering or future-date check
     * applies.
     */
    public Date   startsAt;

    public Event2() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()     { return uuid; }
    public String getTitle()    { return title; }
    public Date   getStartsAt() { return startsAt; }
    public String getSummary()  { return summary; }
    public String getVenue()    { return venue; }

    public void setUuid(String uuid)          { this.uuid = uuid; }
    public void setTitle(String title)        { this.title = title; }
    public void setStartsAt(Date startsAt)    { this.startsAt = startsAt; }
    public void setSummary(String summary)    { this.summary = summary; }
    public void setVenue(String venue)        { this.venue = venue; }
}
