/*
 * Mirrors one price list item, a name and a price, between this record and the PriceListItem wire
 * object. fromWire fills this record and returns it, and toWire builds a new wire object. A null
 * name becomes an empty string in both directions, the price passes through unchanged, and the id
 * stays only on this record.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.Exportable;
import app.model2.PriceListItem;

public final class ServiceRecord implements SyncEntity {
    public String id;
    public String name;
    public double price;

    /**
     * Fields start as null and zero until fromWire or SyncRecords.loadInto fills them.
     */
    public ServiceRecord() {
    }

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return PriceListItem.class;
    }

    @Override
    public String getUuid() {
        return id;
    }

    @Override
    public void setUuid(String id) {
        this.id = id;
    }

    @Override
    public TypeToken getTypeToken() {
        return new SyncEntityMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        PriceListItem source = (PriceListItem) entity;
        name = source.name == null ? "" : source.name;
        price = source.price;
        return this;
    }

    @Override
    public Exportable toWire() {
        PriceListItem destination = new PriceListItem();
        destination.name = name == null ? "" : name;
        destination.price = price;
        return destination;
    }
}
