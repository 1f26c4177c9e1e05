/*
 * Contract each synced model implements: a Gson type token, wire class, uuid accessors, two-way
 * wire conversion and link resolution.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.Exportable;

public interface SyncEntity {

    TypeToken getTypeToken();

    Class<? extends Exportable> getWireClass();

    String getUuid();

    void setUuid(String u);

    SyncEntity fromWire(Exportable entity);

    Exportable toWire();

    SyncEntity resolveLink(String table, String uuid);
}
