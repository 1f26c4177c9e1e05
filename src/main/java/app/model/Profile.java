/*
 * Holds a person profile as a Realm object. It has a UUID generated at construction, contact and
 * identity strings, a birthday, int body and career measures, a double rating, a photo kept as a
 * byte array and a link to an Exam settings object. Every accessor reads or writes one field
 * as-is, with no parsing, trimming or range checks. A long getter-only block follows with further
 * name, contact, birth and other fields plus a second Exam link, none of them derived from the
 * first set.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Profile extends RealmObject {
    public String uuid;
    public String username;
    public String emailAddress;
    public String  phoneNumber;
    public String  website;
    public String  bio;
    public String  occupation;
    public String  company;
    public String  avatarUrl;
    public String  nationality;
    public Date    birthday;
    public String    displayName;
    public String  maritalStatus;
    public String    signature;
    /**
     * languages, hobbies and skills are single strings, so any list format is a caller convention;
     * nothing here splits or joins them.
     */
    public String  languages;
    public String    hobbies;
    public String    skills;
    /**
     * age is stored beside birthday and is not computed from it. Setting birthday leaves age at 0
     * until setAge is called.
     */
    public int     age;
    public int     score;
    public int     rank;
    /**
     * heightCm and weightKg are ints, so a height of 175.5 cm must be rounded by the caller to 175
     * or 176. No range is enforced.
     */
    public int     heightCm;
    public int     weightKg;
    public int     yearsExperience;
    public int     children;
    public int     followers;
    public boolean verified;
    /**
     * rating is a double with no enforced scale or bounds.
     */
    public double  rating;
    /**
     * photo holds raw bytes, and the shown setter keeps the caller's array reference rather than a
     * copy.
     */
    public byte[]  photo;
    public String gender;
    /**
     * settings links to an Exam object. The exam field further down is a separate Exam reference
     * and is never set from this one.
     */
    public Exam settings;

    public String getHobbies() {
        return hobbies;
    }

    public String getLanguages() {
        return languages;
    }

    public String getSkills() {
        return skills;
    }

    public boolean getVerified() {
        return verified;
    }

    public int getYearsExperience() {
        return yearsExperience;
    }

    public int getChildren() {
        return children;
    }

    public int getFollowers() {
        return followers;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * The constructor sits among the setters but runs before any of them, giving each instance a
     * random UUID string.
     */
    public Profile() { setUuid(UUID.randomUUID().toString()); }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setSettings(Exam settings) {
        this.settings = settings;
    }

    public void setHeightCm(int heightCm) {
        this.heightCm = heightCm;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setWeightKg(int weightKg) {
        this.weightKg = weightKg;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setYearsExperience(int yearsExperience) {
        this.yearsExperience = yearsExperience;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBio() {
        return bio;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUsername() {
        return username;
    }

    public String getWebsite() {
        return website;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getCompany() {
        return company;
    }

    public Date getBirthday() {
        return birthday;
    }

    public int getScore() {
        return score;
    }

    public int getRank() {
        return rank;
    }

    public int getAge() {
        return age;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public String getGender() {
        return gender;
    }

    public double getRating() {
        return rating;
    }

    public String getNationality() {
        return nationality;
    }

    public Exam getSettings() {
        return settings;
    }

    public int getHeightCm() {
        return heightCm;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public int getWeightKg() {
        return weightKg;
    }

    public String getSignature() {
        return signature;
    }

    // ---- as the backup export reads them ----
    public String address;
    /**
     * The getter-only fields below start at Java defaults. Since they have no setters, they change
     * only through direct field access.
     */
    public String getAddress() { return address; }
    public String allergy;
    public String getAllergy() { return allergy; }
    public String anamnesis;
    public String getAnamnesis() { return anamnesis; }
    /**
     * birth, birthDay and birthMonth are stored independently of each other and of birthday. A
     * birth date falling on the 14th does not set birthDay to 14.
     */
    public Date birth;
    public Date getBirth() { return birth; }
    public int birthDay;
    public int getBirthDay() { return birthDay; }
    public int birthMonth;
    public int getBirthMonth() { return birthMonth; }
    public int blood;
    public int getBlood() { return blood; }
    public String comment;
    public String getComment() { return comment; }
    /**
     * discount is a double with no bounds, so neither a 0 to 1 nor a 0 to 100 scale is enforced.
     */
    public double discount;
    public double getDiscount() { return discount; }
    /**
     * email and phone are separate from emailAddress and phoneNumber above, and the setters for
     * those leave these two untouched.
     */
    public String email;
    public String getEmail() { return email; }
    public Exam exam;
    public Exam getExam() { return exam; }
    /**
     * firstName and firstNameLow, like lastName and lastNameLow, are written separately. No code
     * here derives one of a pair from its partner.
     */
    public String firstName;
    public String getFirstName() { return firstName; }
    public String firstNameLow;
    public String getFirstNameLow() { return firstNameLow; }
    public int howToKnow;
    public int getHowToKnow() { return howToKnow; }
    public String insurance;
    public String getInsurance() { return insurance; }
    public String lastName;
    public String getLastName() { return lastName; }
    public String lastNameLow;
    public String getLastNameLow() { return lastNameLow; }
    public String oralExamination;
    public String getOralExamination() { return oralExamination; }
    public String passport;
    public String getPassport() { return passport; }
    public String phone;
    public String getPhone() { return phone; }
    public int rezus;
    public int getRezus() { return rezus; }
    /**
     * sex is an int held apart from the gender string, so setGender does not change it.
     */
    public int sex;
    public int getSex() { return sex; }
    public boolean usePhoto;
    public boolean getUsePhoto() { return usePhoto; }
    public boolean primaryTeeth;
    public boolean getPrimaryTeeth() { return primaryTeeth; }
    /**
     * id is independent of uuid and stays null on a new instance.
     */
    public String id;
    public String getId() { return id; }
}
