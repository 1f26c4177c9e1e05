// Realm model of an orthodontic examination of a patient (old store; read for backup and migration). Fields as the backup export names them.
package app.model;

import io.realm.RealmObject;

public class Exam extends RealmObject {
    public String uuid;
    public String profileUuid;
    public String anb;
    public String crossbite;
    public String crowding;
    public String crowns;
    public String extractions;
    public String fillings;
    public String gingivalNote;
    public String gumExposure;
    public String hypodontiaNote;
    public String impactedTeeth;
    public String lipPosition;
    public String lowerFace;
    public String lowerIncisors;
    public String lowerJaw;
    public String malformedNote;
    public String malocclusion;
    public String maxillaryAngle;
    public String oralHygiene;
    public String overbite;
    public String overjet;
    public String periodontalNote;
    public String rootCanal;
    public String sagittalPattern;
    public String scissorsNote;
    public String shortRootsNote;
    public String smallNote;
    public String sna;
    public String snb;
    public String supernumeraryNote;
    public String tissueLesionsNote;
    public String tmdNote;
    public String toothWear;
    public String upperIncisors;
    public String upperJaw;
    public String verticalPattern;
    public boolean crossbiteUse;
    public boolean crowdingUse;
    public boolean gingivalUse;
    public boolean gumExposureUse;
    public boolean hypodontiaUse;
    public boolean lipPositionUse;
    public boolean lowerJawUse;
    public boolean malformedUse;
    public boolean malocclusionUse;
    public boolean oralHygieneUse;
    public boolean overbiteUse;
    public boolean periodontalUse;
    public boolean sagittalPatternUse;
    public boolean scissorsUse;
    public boolean shortRootsUse;
    public boolean smallUse;
    public boolean smoke;
    public boolean supernumeraryUse;
    public boolean tissueLesionsUse;
    public boolean tmdUse;
    public boolean upperJawUse;
    public boolean verticalPatternUse;
    public Profile profile;

    public String getUuid() { return uuid; }
    public String getProfileUuid() { return profileUuid; }
    public String getAnb() { return anb; }
    public String getCrossbite() { return crossbite; }
    public String getCrowding() { return crowding; }
    public String getCrowns() { return crowns; }
    public String getExtractions() { return extractions; }
    public String getFillings() { return fillings; }
    public String getGingivalNote() { return gingivalNote; }
    public String getGumExposure() { return gumExposure; }
    public String getHypodontiaNote() { return hypodontiaNote; }
    public String getImpactedTeeth() { return impactedTeeth; }
    public String getLipPosition() { return lipPosition; }
    public String getLowerFace() { return lowerFace; }
    public String getLowerIncisors() { return lowerIncisors; }
    public String getLowerJaw() { return lowerJaw; }
    public String getMalformedNote() { return malformedNote; }
    public String getMalocclusion() { return malocclusion; }
    public String getMaxillaryAngle() { return maxillaryAngle; }
    public String getOralHygiene() { return oralHygiene; }
    public String getOverbite() { return overbite; }
    public String getOverjet() { return overjet; }
    public String getPeriodontalNote() { return periodontalNote; }
    public String getRootCanal() { return rootCanal; }
    public String getSagittalPattern() { return sagittalPattern; }
    public String getScissorsNote() { return scissorsNote; }
    public String getShortRootsNote() { return shortRootsNote; }
    public String getSmallNote() { return smallNote; }
    public String getSna() { return sna; }
    public String getSnb() { return snb; }
    public String getSupernumeraryNote() { return supernumeraryNote; }
    public String getTissueLesionsNote() { return tissueLesionsNote; }
    public String getTmdNote() { return tmdNote; }
    public String getToothWear() { return toothWear; }
    public String getUpperIncisors() { return upperIncisors; }
    public String getUpperJaw() { return upperJaw; }
    public String getVerticalPattern() { return verticalPattern; }
    public boolean getCrossbiteUse() { return crossbiteUse; }
    public boolean getCrowdingUse() { return crowdingUse; }
    public boolean getGingivalUse() { return gingivalUse; }
    public boolean getGumExposureUse() { return gumExposureUse; }
    public boolean getHypodontiaUse() { return hypodontiaUse; }
    public boolean getLipPositionUse() { return lipPositionUse; }
    public boolean getLowerJawUse() { return lowerJawUse; }
    public boolean getMalformedUse() { return malformedUse; }
    public boolean getMalocclusionUse() { return malocclusionUse; }
    public boolean getOralHygieneUse() { return oralHygieneUse; }
    public boolean getOverbiteUse() { return overbiteUse; }
    public boolean getPeriodontalUse() { return periodontalUse; }
    public boolean getSagittalPatternUse() { return sagittalPatternUse; }
    public boolean getScissorsUse() { return scissorsUse; }
    public boolean getShortRootsUse() { return shortRootsUse; }
    public boolean getSmallUse() { return smallUse; }
    public boolean getSmoke() { return smoke; }
    public boolean getSupernumeraryUse() { return supernumeraryUse; }
    public boolean getTissueLesionsUse() { return tissueLesionsUse; }
    public boolean getTmdUse() { return tmdUse; }
    public boolean getUpperJawUse() { return upperJawUse; }
    public boolean getVerticalPatternUse() { return verticalPatternUse; }
    public Profile getProfile() { return profile; }

    // ---- as the backup export reads them ----
    public String id;
    public String getId() { return id; }
}
