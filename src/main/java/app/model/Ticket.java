/*
 * Holds a ticket record with a constructor-generated UUID, a subject, an int priority, category
 * and details strings and an Account assignee link. A getter-only block adds a planTreatmentUuid
 * string, a num int and a second Account link that is separate from assignee.
 */
package app.model;

import io.realm.RealmObject;

import java.util.UUID;

public class Ticket extends RealmObject {
    public String  uuid;
    public String  subject;
    /**
     * priority is an unchecked int that defaults to 0. No ordering of its values is defined here.
     */
    public int     priority;
    public String  category;
    public String  details;
    public Account assignee;

    public Ticket() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()      { return uuid; }
    public String getSubject()   { return subject; }
    public int getPriority()     { return priority; }
    public Account getAssignee() { return assignee; }
    public String getCategory()  { return category; }
    public String getDetails()   { return details; }

    public void setUuid(String uuid)        { this.uuid = uuid; }
    public void setSubject(String subject)  { this.subject = subject; }
    public void setPriority(int priority)   { this.priority = priority; }
    public void setAssignee(Account assignee) { this.assignee = assignee; }
    public void setCategory(String category){ this.category = category; }
    public void setDetails(String details)  { this.details = details; }

    // ---- as the backup export reads them ----
    public String planTreatmentUuid;
    public String getPlanTreatmentUuid() { return planTreatmentUuid; }
    public int num;
    public int getNum() { return num; }
    public Account planTreatment;
    public Account getPlanTreatment() { return planTreatment; }
}
