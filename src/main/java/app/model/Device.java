/*
 * Holds one device record as a Realm object: a UUID generated at construction, hardware, network
 * and OS description strings, screen, battery and storage numbers, status flags, two dates and a
 * raw byte array. Each getter and setter moves one field in or out with no checks, so units and
 * ranges depend entirely on the callers. A second block of fields has getters only and keeps Java
 * defaults until those fields are assigned directly.
 */
package app.model;

import io.realm.RealmObject;

import java.util.Date;
import java.util.UUID;

public class Device extends RealmObject {
    public String uuid;
    public String model;
    public String serialNumber;
    public String manufacturer;
    public String macAddress;
    public String osVersion;
    public String networkType;
    public String timezone;
    public String locale;
    public String pushToken;
    /**
     * The shown setter assigns the caller's array reference without copying it. On a plain
     * instance, a later change to that array by the caller is therefore visible through
     * getFingerprint.
     */
    public byte[] fingerprint;
    /**
     * registeredAt and lastSyncAt both start null, and nothing here requires lastSyncAt to be at
     * or after registeredAt.
     */
    public Date  registeredAt;
    public Date  lastSyncAt;
    /**
     * These ints have no range or unit enforced. A battery level above 100 or a negative storage
     * size is stored exactly as passed.
     */
    public int    screenWidth;
    public int    screenHeight;
    public int    batteryLevel;
    public int    storageGb;
    /**
     * These two are longs, so byte counts above 2^31-1 (about 2.1 GB) fit. A millisecond uptime
     * beyond about 24.8 days, which is 2^31 ms, also fits, where an int would overflow.
     */
    public long   totalBytes;
    public long   uptimeMs;
    /**
     * All four flags default to false. A freshly constructed device therefore reads as not rooted,
     * not charging, offline and untrusted until the flags are set.
     */
    public boolean rooted;
    public boolean charging;
    public boolean online;
    public boolean trusted;

    /**
     * Each new instance gets a fresh random UUID string. setUuid afterwards overwrites it.
     */
    public Device() { setUuid(UUID.randomUUID().toString()); }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void setRegisteredAt(Date registeredAt) {
        this.registeredAt = registeredAt;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    public void setFingerprint(byte[] fingerprint) {
        this.fingerprint = fingerprint;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setLastSyncAt(Date lastSyncAt) {
        this.lastSyncAt = lastSyncAt;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUptimeMs(long uptimeMs) {
        this.uptimeMs = uptimeMs;
    }

    public void setTrusted(boolean trusted) {
        this.trusted = trusted;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setStorageGb(int storageGb) {
        this.storageGb = storageGb;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public String getUuid()         { return uuid; }
    public String getModel()        { return model; }
    public String getManufacturer() { return manufacturer; }
    public String getPushToken()    { return pushToken; }
    public Date getRegisteredAt()   { return registeredAt; }
    public boolean getRooted()      { return rooted; }
    public byte[] getFingerprint()  { return fingerprint; }
    public boolean getOnline()      { return online; }

    public String getMacAddress() {
        return macAddress;
    }

    public Date getLastSyncAt() {
        return lastSyncAt;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public boolean getCharging() {
        return charging;
    }

    public String getLocale() {
        return locale;
    }

    public String getTimezone() {
        return timezone;
    }

    public long getUptimeMs() {
        return uptimeMs;
    }

    public boolean getTrusted() {
        return trusted;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getStorageGb() {
        return storageGb;
    }

    // ---- as the backup export reads them ----
    public String address;
    /**
     * None of the getter-only fields below is written in this class. On a new instance, strings
     * and dates are null, ints are 0 and booleans are false.
     */
    public String getAddress() { return address; }
    public String birthdaysText;
    public String getBirthdaysText() { return birthdaysText; }
    public Date birthdaysTime;
    public Date getBirthdaysTime() { return birthdaysTime; }
    public String currency;
    public String getCurrency() { return currency; }
    public Date dateStart;
    public Date getDateStart() { return dateStart; }
    public boolean emailSign;
    public boolean getEmailSign() { return emailSign; }
    public String mail;
    public String getMail() { return mail; }
    public String name;
    public String getName() { return name; }
    public String phone;
    public String getPhone() { return phone; }
    /**
     * These are bare ints with no unit given, and nothing checks that timeFrom is below timeTo.
     */
    public int smsReminderTimeBefore;
    public int getSmsReminderTimeBefore() { return smsReminderTimeBefore; }
    public int timeFrom;
    public int getTimeFrom() { return timeFrom; }
    public int timeTo;
    public int getTimeTo() { return timeTo; }
    /**
     * timeZoneShift is an int held apart from the timezone string above, and neither is derived
     * from the other.
     */
    public int timeZoneShift;
    public int getTimeZoneShift() { return timeZoneShift; }
    public int visitColor;
    public int getVisitColor() { return visitColor; }
    public int visitTime;
    public int getVisitTime() { return visitTime; }
    public boolean birthdaysUse;
    public boolean getBirthdaysUse() { return birthdaysUse; }
    public boolean chartUsa;
    public boolean getChartUsa() { return chartUsa; }
    public boolean multiUser;
    public boolean getMultiUser() { return multiUser; }
    public boolean smsReminderUse;
    public boolean getSmsReminderUse() { return smsReminderUse; }
}
