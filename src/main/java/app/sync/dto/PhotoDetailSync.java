/*
 * Converts photo details between the sync layer and the PhotoInfo wire form, covering date,
 * profile name and uuid, and the in-cloud flag. The flag travels as 1 or 0 and reads back as true
 * for any positive value. filePath and cloudPath are neither read by fromWire nor written by
 * toWire, so they live only on this object.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.PhotoInfo;

public final class PhotoDetailSync implements SyncEntity {

    public LocalDateTime photoDate;
    public String profileName;
    public String profileUuid;
    public boolean inCloud;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new PhotoDetailMapToken(); }

    @Override
    public Class<PhotoInfo> getWireClass() { return PhotoInfo.class; }

    @Override
    public String getUuid() { return uuid; }

    @Override
    public void setUuid(String u) { uuid = u; }

    @Override
    public SyncEntity resolveLink(String table, String uuid) {
        return SyncRecords.loadInto(this, table, uuid);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        PhotoInfo i = (PhotoInfo) entity;
        photoDate = DateUtils.parseDateTime(i.photoDate);
        profileName = i.profileName == null ? "" : i.profileName;
        profileUuid = i.profileUuid == null ? "" : i.profileUuid;
        // A stored 3 reads as true and is written back by toWire as 1.
        inCloud = i.inCloud > 0;
        return this;
    }

    @Override
    public Exportable toWire() {
        PhotoInfo i = new PhotoInfo();
        i.photoDate = DateUtils.formatDateTime(photoDate);
        i.profileName = profileName == null ? "" : profileName;
        i.profileUuid = profileUuid == null ? "" : profileUuid;
        i.inCloud = inCloud ? 1 : 0;
        return i;
    }

    /** Where the photo's file lies on the device, and where its copy lies in cloud storage (null when none). */
    public String filePath;
    public String cloudPath;
}
