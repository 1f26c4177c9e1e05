/*
 * Holds one exam of a patient: its UUID, a link to the profile as object and as UUID string,
 * thirty-five exam text fields and twenty-two flags, all read and written through accessors that
 * only return or store a field. Twenty-one text fields have a flag of the same stem ending in Use,
 * fourteen have none, and smoke stands alone. The class keeps no link between a text and its flag.
 * getId returns a separate id field that the constructor leaves unset.
 */
package app.model;

import io.realm.RealmObject;

import java.util.UUID;

// Realm model of a patient's orthodontic exam (schema class Exam); fields as BackupController
// exports them: notes and values are text, the *_use switches and smoke are flags.
public class Exam extends RealmObject {
    public String uuid;
    /**
     * profile and profileUuid are kept independently: setProfile does not touch profileUuid and
     * setProfileUuid does not touch profile, so code that moves an exam to another patient sets
     * both.
     */
    public Profile profile;
    public String profileUuid;
    /**
     * anb, sna and snb are stored as text like the other values, so no parsing or range check
     * happens when they are set. A caller needing numbers parses them itself and has to cope with
     * null or non-numeric text.
     */
    public String anb;
    public String crossbite;
    public String crowding;
    /**
     * crowns, extractions, fillings, impactedTeeth and rootCanal have no matching Use flag, so
     * nothing in this class marks them on or off beyond the text itself.
     */
    public String crowns;
    public String extractions;
    public String fillings;
    /**
     * Several findings come as a Note text with a Use flag: gingival, hypodontia, malformed,
     * periodontal, scissors, shortRoots, small, supernumerary, tissueLesions and tmd. Changing the
     * flag keeps the note text, so setGingivalUse(false) leaves gingivalNote as it was.
     */
    public String gingivalNote;
    public String gumExposure;
    public String hypodontiaNote;
    public String impactedTeeth;
    /**
     * lipPosition pairs with lipPositionUse, while lowerFace, lowerIncisors and upperIncisors have
     * no flag.
     */
    public String lipPosition;
    public String lowerFace;
    public String lowerIncisors;
    /**
     * lowerJaw and upperJaw each pair with a flag, lowerJawUse and upperJawUse, changed only
     * through their own setters.
     */
    public String lowerJaw;
    public String malformedNote;
    public String malocclusion;
    /**
     * maxillaryAngle and overjet are plain text with no flag, unlike overbite, which has
     * overbiteUse.
     */
    public String maxillaryAngle;
    public String oralHygiene;
    public String overbite;
    public String overjet;
    public String periodontalNote;
    public String rootCanal;
    /**
     * sagittalPattern and verticalPattern each have a Use flag; as elsewhere, the pattern text and
     * its flag change only through their own setters.
     */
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
    /**
     * The Use flags start false on a new exam, as Java booleans do, so a fresh exam has every
     * flagged finding switched off even before any text is set.
     */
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
    /**
     * smoke is the only flag without a text field of the same stem; it holds a yes or no on its
     * own and also starts false.
     */
    public boolean smoke;
    public boolean supernumeraryUse;
    public boolean tissueLesionsUse;
    public boolean tmdUse;
    public boolean upperJawUse;
    public boolean verticalPatternUse;

    /**
     * Each new exam gets a random UUID through setUuid. profile, profileUuid and all text fields
     * start null, so callers reading a fresh exam's text must allow for null.
     */
    public Exam() { setUuid(UUID.randomUUID().toString()); }

    /**
     * Each getter returns its field as stored and each setter stores its argument unchanged, null
     * included; none trims, validates or touches another field.
     */
    public String getUuid() { return uuid; }
    public void setUuid(String uuid) { this.uuid = uuid; }
    public Profile getProfile() { return profile; }
    public void setProfile(Profile profile) { this.profile = profile; }
    public String getProfileUuid() { return profileUuid; }
    public void setProfileUuid(String profileUuid) { this.profileUuid = profileUuid; }
    /**
     * Text getters return null for any value never set, since the fields start null and the
     * setters do not replace null with an empty string.
     */
    public String getAnb() { return anb; }
    public void setAnb(String anb) { this.anb = anb; }
    public String getCrossbite() { return crossbite; }
    public void setCrossbite(String crossbite) { this.crossbite = crossbite; }
    public String getCrowding() { return crowding; }
    public void setCrowding(String crowding) { this.crowding = crowding; }
    public String getCrowns() { return crowns; }
    public void setCrowns(String crowns) { this.crowns = crowns; }
    public String getExtractions() { return extractions; }
    public void setExtractions(String extractions) { this.extractions = extractions; }
    public String getFillings() { return fillings; }
    public void setFillings(String fillings) { this.fillings = fillings; }
    public String getGingivalNote() { return gingivalNote; }
    public void setGingivalNote(String gingivalNote) { this.gingivalNote = gingivalNote; }
    public String getGumExposure() { return gumExposure; }
    public void setGumExposure(String gumExposure) { this.gumExposure = gumExposure; }
    public String getHypodontiaNote() { return hypodontiaNote; }
    public void setHypodontiaNote(String hypodontiaNote) { this.hypodontiaNote = hypodontiaNote; }
    public String getImpactedTeeth() { return impactedTeeth; }
    public void setImpactedTeeth(String impactedTeeth) { this.impactedTeeth = impactedTeeth; }
    public String getLipPosition() { return lipPosition; }
    public void setLipPosition(String lipPosition) { this.lipPosition = lipPosition; }
    public String getLowerFace() { return lowerFace; }
    public void setLowerFace(String lowerFace) { this.lowerFace = lowerFace; }
    public String getLowerIncisors() { return lowerIncisors; }
    public void setLowerIncisors(String lowerIncisors) { this.lowerIncisors = lowerIncisors; }
    public String getLowerJaw() { return lowerJaw; }
    public void setLowerJaw(String lowerJaw) { this.lowerJaw = lowerJaw; }
    public String getMalformedNote() { return malformedNote; }
    public void setMalformedNote(String malformedNote) { this.malformedNote = malformedNote; }
    public String getMalocclusion() { return malocclusion; }
    public void setMalocclusion(String malocclusion) { this.malocclusion = malocclusion; }
    public String getMaxillaryAngle() { return maxillaryAngle; }
    public void setMaxillaryAngle(String maxillaryAngle) { this.maxillaryAngle = maxillaryAngle; }
    public String getOralHygiene() { return oralHygiene; }
    public void setOralHygiene(String oralHygiene) { this.oralHygiene = oralHygiene; }
    public String getOverbite() { return overbite; }
    public void setOverbite(String overbite) { this.overbite = overbite; }
    public String getOverjet() { return overjet; }
    public void setOverjet(String overjet) { this.overjet = overjet; }
    public String getPeriodontalNote() { return periodontalNote; }
    public void setPeriodontalNote(String periodontalNote) { this.periodontalNote = periodontalNote; }
    public String getRootCanal() { return rootCanal; }
    public void setRootCanal(String rootCanal) { this.rootCanal = rootCanal; }
    public String getSagittalPattern() { return sagittalPattern; }
    public void setSagittalPattern(String sagittalPattern) { this.sagittalPattern = sagittalPattern; }
    public String getScissorsNote() { return scissorsNote; }
    public void setScissorsNote(String scissorsNote) { this.scissorsNote = scissorsNote; }
    public String getShortRootsNote() { return shortRootsNote; }
    public void setShortRootsNote(String shortRootsNote) { this.shortRootsNote = shortRootsNote; }
    public String getSmallNote() { return smallNote; }
    public void setSmallNote(String smallNote) { this.smallNote = smallNote; }
    public String getSna() { return sna; }
    public void setSna(String sna) { this.sna = sna; }
    public String getSnb() { return snb; }
    public void setSnb(String snb) { this.snb = snb; }
    public String getSupernumeraryNote() { return supernumeraryNote; }
    public void setSupernumeraryNote(String supernumeraryNote) { this.supernumeraryNote = supernumeraryNote; }
    public String getTissueLesionsNote() { return tissueLesionsNote; }
    public void setTissueLesionsNote(String tissueLesionsNote) { this.tissueLesionsNote = tissueLesionsNote; }
    public String getTmdNote() { return tmdNote; }
    public void setTmdNote(String tmdNote) { this.tmdNote = tmdNote; }
    public String getToothWear() { return toothWear; }
    public void setToothWear(String toothWear) { this.toothWear = toothWear; }
    public String getUpperIncisors() { return upperIncisors; }
    public void setUpperIncisors(String upperIncisors) { this.upperIncisors = upperIncisors; }
    public String getUpperJaw() { return upperJaw; }
    public void setUpperJaw(String upperJaw) { this.upperJaw = upperJaw; }
    public String getVerticalPattern() { return verticalPattern; }
    public void setVerticalPattern(String verticalPattern) { this.verticalPattern = verticalPattern; }
    /**
     * The flag getters and setters follow the same pattern for the booleans: a plain read and a
     * plain store, with false as the value of any flag never set.
     */
    public boolean getCrossbiteUse() { return crossbiteUse; }
    public void setCrossbiteUse(boolean crossbiteUse) { this.crossbiteUse = crossbiteUse; }
    public boolean getCrowdingUse() { return crowdingUse; }
    public void setCrowdingUse(boolean crowdingUse) { this.crowdingUse = crowdingUse; }
    public boolean getGingivalUse() { return gingivalUse; }
    public void setGingivalUse(boolean gingivalUse) { this.gingivalUse = gingivalUse; }
    public boolean getGumExposureUse() { return gumExposureUse; }
    public void setGumExposureUse(boolean gumExposureUse) { this.gumExposureUse = gumExposureUse; }
    public boolean getHypodontiaUse() { return hypodontiaUse; }
    public void setHypodontiaUse(boolean hypodontiaUse) { this.hypodontiaUse = hypodontiaUse; }
    public boolean getLipPositionUse() { return lipPositionUse; }
    public void setLipPositionUse(boolean lipPositionUse) { this.lipPositionUse = lipPositionUse; }
    public boolean getLowerJawUse() { return lowerJawUse; }
    public void setLowerJawUse(boolean lowerJawUse) { this.lowerJawUse = lowerJawUse; }
    public boolean getMalformedUse() { return malformedUse; }
    public void setMalformedUse(boolean malformedUse) { this.malformedUse = malformedUse; }
    public boolean getMalocclusionUse() { return malocclusionUse; }
    public void setMalocclusionUse(boolean malocclusionUse) { this.malocclusionUse = malocclusionUse; }
    public boolean getOralHygieneUse() { return oralHygieneUse; }
    public void setOralHygieneUse(boolean oralHygieneUse) { this.oralHygieneUse = oralHygieneUse; }
    public boolean getOverbiteUse() { return overbiteUse; }
    public void setOverbiteUse(boolean overbiteUse) { this.overbiteUse = overbiteUse; }
    public boolean getPeriodontalUse() { return periodontalUse; }
    public void setPeriodontalUse(boolean periodontalUse) { this.periodontalUse = periodontalUse; }
    public boolean getSagittalPatternUse() { return sagittalPatternUse; }
    public void setSagittalPatternUse(boolean sagittalPatternUse) { this.sagittalPatternUse = sagittalPatternUse; }
    public boolean getScissorsUse() { return scissorsUse; }
    public void setScissorsUse(boolean scissorsUse) { this.scissorsUse = scissorsUse; }
    public boolean getShortRootsUse() { return shortRootsUse; }
    public void setShortRootsUse(boolean shortRootsUse) { this.shortRootsUse = shortRootsUse; }
    public boolean getSmallUse() { return smallUse; }
    public void setSmallUse(boolean smallUse) { this.smallUse = smallUse; }
    /**
     * getSmoke and setSmoke have no paired text accessor, unlike the other twenty-one flags.
     */
    public boolean getSmoke() { return smoke; }
    public void setSmoke(boolean smoke) { this.smoke = smoke; }
    public boolean getSupernumeraryUse() { return supernumeraryUse; }
    public void setSupernumeraryUse(boolean supernumeraryUse) { this.supernumeraryUse = supernumeraryUse; }
    public boolean getTissueLesionsUse() { return tissueLesionsUse; }
    public void setTissueLesionsUse(boolean tissueLesionsUse) { this.tissueLesionsUse = tissueLesionsUse; }
    public boolean getTmdUse() { return tmdUse; }
    public void setTmdUse(boolean tmdUse) { this.tmdUse = tmdUse; }
    public boolean getUpperJawUse() { return upperJawUse; }
    public void setUpperJawUse(boolean upperJawUse) { this.upperJawUse = upperJawUse; }
    public boolean getVerticalPatternUse() { return verticalPatternUse; }
    public void setVerticalPatternUse(boolean verticalPatternUse) { this.verticalPatternUse = verticalPatternUse; }

    // ---- as the backup export reads links ----
    public String id;
    /**
     * getId returns the id field, not uuid. The constructor only sets uuid, so on a new exam getId
     * gives null until id is assigned, while getUuid already has a value.
     */
    public String getId() { return id; }
}
