/*
 * Converts a photo entry between the sync layer and its Photo wire form: date and time, profile
 * uuid and an in-cloud flag. fromWire fills this instance and returns it, and toWire builds a new
 * Photo. The uuid is carried by neither conversion.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.Photo;

public final class PhotoSync implements SyncEntity {

    public LocalDateTime photoDateTime;
    public String profileUuid;
    public boolean inCloud;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new PhotoMapToken(); }

    @Override
    public Class<Photo> getWireClass() { return Photo.class; }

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
        Photo p = (Photo) entity;
        photoDateTime = DateUtils.parseDateTime(p.photoDateTime);
        profileUuid = p.profileUuid == null ? "" : p.profileUuid;
        // Positive counts read as true, zero or negative as false, and toWire writes back 1 or 0.
        inCloud = p.inCloud > 0;
        return this;
    }

    @Override
    public Exportable toWire() {
        Photo p = new Photo();
        p.photoDateTime = DateUtils.formatDateTime(photoDateTime);
        p.profileUuid = profileUuid == null ? "" : profileUuid;
        p.inCloud = inCloud ? 1 : 0;
        return p;
    }
}
