// Realm model of a first examination of one tooth (old store; read for backup and migration). Fields as the backup export names them.
package app.model;

import io.realm.RealmObject;

import java.util.Date;

public class InitialExamination extends RealmObject {
    public String uuid;
    public String profileUuid;
    public int areaBottom;
    public int areaCenter;
    public int areaLeft;
    public int areaRight;
    public int areaTop;
    public Date dateCreate;
    public String note;
    public Profile profile;
    public int toothNumber;
    public Plan treatmentType;
    public boolean primaryTeeth;

    public String getUuid() { return uuid; }
    public String getProfileUuid() { return profileUuid; }
    public int getAreaBottom() { return areaBottom; }
    public int getAreaCenter() { return areaCenter; }
    public int getAreaLeft() { return areaLeft; }
    public int getAreaRight() { return areaRight; }
    public int getAreaTop() { return areaTop; }
    public Date getDateCreate() { return dateCreate; }
    public String getNote() { return note; }
    public Profile getProfile() { return profile; }
    public int getToothNumber() { return toothNumber; }
    public Plan getTreatmentType() { return treatmentType; }
    public boolean getPrimaryTeeth() { return primaryTeeth; }
}
