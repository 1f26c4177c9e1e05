/*
 * Holds a session record with a constructor-generated UUID, start and last-seen times as longs,
 * and device name, IP address and user agent strings, all through plain accessors.
 */
package app.model;

import io.realm.RealmObject;

import java.util.UUID;

public class Session extends RealmObject {
    public String uuid;
    /**
     * The times are raw longs with no unit fixed here. Both start at 0, and nothing keeps
     * lastSeenAt at or after startedAt.
     */
    public long   startedAt;
    public long   lastSeenAt;
    public String deviceName;
    public String ipAddress;
    public String userAgent;

    public Session() { setUuid(UUID.randomUUID().toString()); }

    public String getUuid()      { return uuid; }
    public String getDeviceName(){ return deviceName; }
    public long  getStartedAt()  { return startedAt; }
    public String getUserAgent() { return userAgent; }
    public long getLastSeenAt()  { return lastSeenAt; }
    public String getIpAddress() { return ipAddress; }

    public void setUuid(String uuid)         { this.uuid = uuid; }
    public void setDeviceName(String d)      { this.deviceName = d; }
    public void setStartedAt(long t)         { this.startedAt = t; }
    public void setUserAgent(String a)       { this.userAgent = a; }
    public void setLastSeenAt(long t)        { this.lastSeenAt = t; }
    public void setIpAddress(String ip)      { this.ipAddress = ip; }
}
