/*
 * Holds one account record as a Realm object: a random UUID string assigned at construction,
 * identity and preference strings, int counters, two flags, and links to a Profile, a Plan and a
 * Doctor. The getters and setters copy a field in or out unchanged, so null, negative counts or
 * any rank value are stored exactly as given. A later group of fields has getters but no setters.
 * Nothing in this class writes them, so on a new instance they keep Java defaults (null, 0, false)
 * until they are assigned directly.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Account extends RealmObject {
    public String  uuid;
    public String  username;
    public String  email;
    public String displayName;
    public String locale;
    public String timezone;
    public Date   createdAt;
    public boolean verified;
    public boolean active;
    /**
     * These counters start at 0 and the setters accept any int, negatives included. Nothing here
     * increments them, so changing one means the caller reads it, adds to it and writes it back
     * with the setter.
     */
    public int    loginCount;
    public int    level;
    public int    score;
    public int    retries;
    public int    rank;
    public int    streak;
    /**
     * Profile and Plan are RealmObject types, so these fields are links to other stored objects
     * rather than embedded values; null means no link.
     */
    public Profile      profile;
    public Plan plan;
    public Doctor role;

    /**
     * Every construction assigns a fresh random UUID string in the 8-4-4-4-12 hex form. Calling
     * setUuid afterwards replaces it.
     */
    public Account()        { setUuid(UUID.randomUUID().toString()); }
    public void setScore(int score) {
        this.score = score;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setRole(Doctor role) {
        this.role = role;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setPlan(Plan plan) {
        this.plan = plan;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUuid()     { return uuid; }
    public String getUsername() { return username; }
    public int getLoginCount()  { return loginCount; }
    public int getLevel()       { return level; }
    public int getScore() {
        return score;
    }

    public int getStreak() {
        return streak;
    }

    public int getRank() {
        return rank;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Doctor getRole() {
        return role;
    }

    public String getLocale() {
        return locale;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean getVerified() {
        return verified;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getTimezone() {
        return timezone;
    }

    public boolean getActive() {
        return active;
    }

    public int getRetries() {
        return retries;
    }

    public Plan getPlan() {
        return plan;
    }

    public String getEmail() {
        return email;
    }

    public void setUuid(String uuid)        { this.uuid = uuid; }
    public void setUsername(String username){ this.username = username; }

    public void setLoginCount(int c)  { loginCount = c;  }
    public void setLevel(int l)       { level = l;       }

    // ---- as the backup export reads them ----
    public String profileUuid;
    /**
     * profileUuid and doctorUuid are plain strings, and no code here ties them to the profile link
     * or to either Doctor reference.
     */
    public String getProfileUuid() { return profileUuid; }
    public String doctorUuid;
    public String getDoctorUuid() { return doctorUuid; }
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
     * doctor is a second Doctor reference kept apart from role, so setRole leaves it unchanged.
     */
    public Doctor doctor;
    public Doctor getDoctor() { return doctor; }
    public String note;
    public String getNote() { return note; }
    public int toothNum;
    public int getToothNum() { return toothNum; }
    /**
     * treatmentType is a second Plan reference independent of plan.
     */
    public Plan treatmentType;
    public Plan getTreatmentType() { return treatmentType; }
    public boolean primaryTeeth;
    public boolean getPrimaryTeeth() { return primaryTeeth; }
    public boolean ready;
    public boolean getReady() { return ready; }
    /**
     * id is separate from uuid. The constructor fills only uuid, so id stays null unless it is
     * written directly.
     */
    public String id;
    public String getId() { return id; }
}
