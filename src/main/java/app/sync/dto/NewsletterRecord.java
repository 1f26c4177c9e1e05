/*
 * Mirrors one newsletter subscription, an email and a date, between this record and the
 * Subscription wire object. fromWire reads the date through DateUtils.parseDateOrDefault, and
 * toWire writes it back, falling back to a fixed date built in the code when the date is null.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.Subscription;

import java.time.LocalDate;

public final class NewsletterRecord implements SyncEntity {
    public String id;
    public String email;
    public LocalDate subscriptionDate;

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return Subscription.class;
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
        Subscription source = (Subscription) entity;
        email = source.email == null ? "" : source.email;
        subscriptionDate = DateUtils.parseDateOrDefault(source.subscriptionDate);
        return this;
    }

    @Override
    public Subscription toWire() {
        Subscription destination = new Subscription();
        destination.email = email == null ? "" : email;
        // A null date goes out as the fallback date formatted by DateUtils.formatDate, while a set
        // date is formatted directly with DateUtils.dateFormat.
        destination.subscriptionDate = (subscriptionDate == null)
                ? DateUtils.formatDate(LocalDate.of(1900, 1, 1))
                : subscriptionDate.format(DateUtils.dateFormat);
        return destination;
    }
}
