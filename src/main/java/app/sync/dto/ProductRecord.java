/*
 * Mirrors one price list entry, a name and a price, between this record and the PriceListEntry
 * wire object. fromWire copies into this record and toWire builds a new wire object. A null name
 * becomes an empty string in both directions, the price is copied unchanged, and the id stays on
 * this record only.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.model2.Exportable;
import app.model2.PriceListEntry;

public final class ProductRecord implements SyncEntity {
    public String id;
    public String name;
    public double price;

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return PriceListEntry.class;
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
        return new ProductMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        PriceListEntry source = (PriceListEntry) entity;
        name = source.name == null ? "" : source.name;
        // price is a double, so a value such as 0.1 keeps binary floating-point rounding.
        price = source.price;
        return this;
    }

    @Override
    public Exportable toWire() {
        PriceListEntry destination = new PriceListEntry();
        destination.name = name == null ? "" : name;
        destination.price = price;
        return destination;
    }
}
