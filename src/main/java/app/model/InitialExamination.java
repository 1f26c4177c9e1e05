/*
 * Holds one initial examination record: its UUID and the patient as profile link and UUID string.
 * It also holds a tooth number, a primary-teeth flag, five area values, a note, a creation date
 * and a treatmentType that is a Plan object. Each accessor only returns or stores its field, so no
 * range check applies to the tooth number or the area values.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

// Realm model of an initial examination of one tooth (schema class InitialExamination); fields as BackupController exports them.
public class InitialExamination extends RealmObject {
    public String uuid;
    public String profileUuid;
    /**
     * The five area fields are plain ints starting at 0; nothing here limits their values or
     * relates them to each other.
     */
    public int areaBottom;
    public int areaCenter;
    public int areaLeft;
    public int areaRight;
    public int areaTop;
    public Date dateCreate;
    public String note;
    public Profile profile;
    public int toothNumber;
    /**
     * treatmentType is typed as Plan, a linked object rather than a text value.
     */
    public Plan treatmentType;
    public boolean primaryTeeth;

    /**
     * Each new record gets a random UUID; dateCreate is not filled in here and stays null until
     * setDateCreate is called.
     */
    public InitialExamination() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public String getProfileUuid() { return profileUuid; }
    public void setProfileUuid(String profileUuid) { this.profileUuid = profileUuid; }
    public int getAreaBottom() { return areaBottom; }
    public void setAreaBottom(int areaBottom) { this.areaBottom = areaBottom; }
    public int getAreaCenter() { return areaCenter; }
    public void setAreaCenter(int areaCenter) { this.areaCenter = areaCenter; }
    public int getAreaLeft() { return areaLeft; }
    public void setAreaLeft(int areaLeft) { this.areaLeft = areaLeft; }
    public int getAreaRight() { return areaRight; }
    public void setAreaRight(int areaRight) { this.areaRight = areaRight; }
    public int getAreaTop() { return areaTop; }
    public void setAreaTop(int areaTop) { this.areaTop = areaTop; }
    public Date getDateCreate() { return dateCreate; }
    public void setDateCreate(Date dateCreate) { this.dateCreate = dateCreate; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public Profile getProfile() { return profile; }
    public void setProfile(Profile profile) { this.profile = profile; }
    public int getToothNumber() { return toothNumber; }
    public void setToothNumber(int toothNumber) { this.toothNumber = toothNumber; }
    public Plan getTreatmentType() { return treatmentType; }
    public void setTreatmentType(Plan treatmentType) { this.treatmentType = treatmentType; }
    public boolean getPrimaryTeeth() { return primaryTeeth; }
    public void setPrimaryTeeth(boolean primaryTeeth) { this.primaryTeeth = primaryTeeth; }
}
