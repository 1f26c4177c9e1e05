/*
 * Mirrors a tooth image record between the sync layer and its ToothImageRecord wire form, copying
 * name, image number and tooth number both ways.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.Exportable;
import app.model2.ToothImageRecord;

public final class ImageSync implements SyncEntity {

    public int toothNum;
    public String name;
    public int imageNum;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new ImageMapToken(); }

    @Override
    public Class<ToothImageRecord> getWireClass() { return ToothImageRecord.class; }

    @Override
    public String getUuid() { return uuid; }

    @Override
    public void setUuid(String u) { uuid = u; }

    @Override
    public SyncEntity resolveLink(String table, String uuid) {
        // Link loading goes to SyncRecords.loadInto with this instance as the target, and its
        // result is returned unchanged.
        return SyncRecords.loadInto(this, table, uuid);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        // Throws ClassCastException for any other Exportable; uuid is left untouched here, so
        // callers set it through setUuid.
        ToothImageRecord i = (ToothImageRecord) entity;
        name = i.name == null ? "" : i.name;
        imageNum = i.imageNum;
        toothNum = i.toothNum;
        return this;
    }

    @Override
    public Exportable toWire() {
        ToothImageRecord i = new ToothImageRecord();
        // A null name goes out as empty text, so a round trip turns null into "".
        i.name = name == null ? "" : name;
        i.imageNum = imageNum;
        i.toothNum = toothNum;
        return i;
    }
}
