/*
 * Holds a member record with a UUID from the constructor, a name and email, six int counters, a
 * join date, free-text fields, a suspended flag and links to a Doctor role, a Plan and a Profile.
 * Getters and setters copy values unchanged, so the counters accept negatives. After these comes a
 * getter-only block that matches the one in Account field for field, except that it has no ready
 * flag. It holds area ints, a tooth number, a creation date and further Doctor and Plan
 * references.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Member extends RealmObject {
    public String  uuid;
    public String  fullName;
    public String  email;
    /**
     * These counters start at 0, and nothing here increments them. A change is a read, add and
     * setX sequence performed by the caller.
     */
    public int     visits;
    public int     points;
    public int     badges;
    public int     followers;
    public int     following;
    public int     reportCount;
    public Date    joinedAt;
    public String  referralCode;
    public String  signature;
    /**
     * suspended defaults to false, so a new member is not suspended until setSuspended(true) is
     * called.
     */
    public boolean    suspended;
    public String  notes;
    public Doctor role;
    public Plan plan;
    public Profile      profile;

    /**
     * A fresh random UUID string is assigned on every construction, and setUuid afterwards
     * overwrites it.
     */
    public Member() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()    { return uuid; }
    public String getFullName(){ return fullName; }
    public int getVisits()     { return visits; }
    public int getPoints()     { return points; }
    public int getBadges()     { return badges; }
    public int getFollowers()  { return followers; }
    public int getFollowing()  { return following; }
    public Date getJoinedAt()  { return joinedAt; }
    public Doctor getRole()        { return role; }
    public String getReferralCode(){ return referralCode; }
    public String getSignature() { return signature; }
    public boolean getSuspended()   { return suspended; }
    public Profile getProfile()        { return profile; }
    public String getNotes()   { return notes; }
    public int getReportCount(){ return reportCount; }
    public Plan getPlan()         { return plan; }
    public String getEmail()   { return email; }

    public void setUuid(String uuid)         { this.uuid = uuid; }
    public void setFullName(String name)     { this.fullName = name; }
    public void setVisits(int visits)        { this.visits = visits; }
    public void setPoints(int points)        { this.points = points; }
    public void setBadges(int badges)        { this.badges = badges; }
    public void setFollowers(int followers)  { this.followers = followers; }
    public void setFollowing(int following)  { this.following = following; }
    public void setJoinedAt(Date joinedAt)   { this.joinedAt = joinedAt; }
    public void setRole(Doctor role)             { this.role = role; }
    public void setReferralCode(String code) { this.referralCode = code; }
    public void setSignature(String signature) { this.signature = signature; }
    public void setSuspended(boolean suspended){ this.suspended = suspended; }
    public void setProfile(Profile profile)           { this.profile = profile; }
    public void setNotes(String notes)       { this.notes = notes; }
    public void setReportCount(int count)    { this.reportCount = count; }
    public void setPlan(Plan plan)               { this.plan = plan; }
    public void setEmail(String email)       { this.email = email; }

    // ---- as the backup export reads them ----
    public String profileUuid;
    public String getProfileUuid() { return profileUuid; }
    public String doctorUuid;
    public String getDoctorUuid() { return doctorUuid; }
    /**
     * The five area ints have getters only and start at 0; no range is enforced on them.
     */
    public int areaBottom;
    public int getAreaBottom() { return areaBottom; }
    public int areaCenter;
    public int getAreaCenter() { return areaCenter; }
    public int areaLeft;
    public int getAreaLeft() { return areaLeft; }
    public int areaRight;
    public int getAreaRight() { return areaRight; }
    public int areaTop;
    public int getAreaTop() { return areaTop; }
    public Date dateCreate;
    public Date getDateCreate() { return dateCreate; }
    /**
     * doctor and treatmentType are separate from role and plan, so setRole and setPlan leave them
     * unchanged.
     */
    public Doctor doctor;
    public Doctor getDoctor() { return doctor; }
    public String note;
    public String getNote() { return note; }
    public int toothNum;
    public int getToothNum() { return toothNum; }
    public Plan treatmentType;
    public Plan getTreatmentType() { return treatmentType; }
    public boolean primaryTeeth;
    public boolean getPrimaryTeeth() { return primaryTeeth; }
    /**
     * id differs from uuid and stays null unless it is written directly.
     */
    public String id;
    public String getId() { return id; }
}
