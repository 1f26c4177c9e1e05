/*
 * Carries a dated payment summary between the sync layer and its PaymentSummary wire form.
 * fromWire fills the fields from a summary and returns this for chaining, and toWire builds a new
 * summary. Dates pass through DateUtils as text, null strings become empty text, and uuid stays
 * out of both conversions.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.PaymentSummary;

public final class PaymentByDateSync implements SyncEntity {

    public LocalDateTime paymentDate;
    public String doctorUuid;
    public String profileName;
    public String profileUuid;
    public double sum;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new PaymentByDateMapToken(); }

    @Override
    public Class<PaymentSummary> getWireClass() { return PaymentSummary.class; }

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
        PaymentSummary p = (PaymentSummary) entity;
        // Date text is parsed by DateUtils.parseDateTime and written back in toWire by
        // formatDateTime, so a round trip depends on the two using one format.
        paymentDate = DateUtils.parseDateTime(p.paymentDate);
        profileName = p.profileName == null ? "" : p.profileName;
        profileUuid = p.profileUuid == null ? "" : p.profileUuid;
        doctorUuid = p.doctorUuid == null ? "" : p.doctorUuid;
        // The sum is copied as a double with no rounding either way.
        sum = p.sum;
        return this;
    }

    @Override
    public Exportable toWire() {
        PaymentSummary p = new PaymentSummary();
        p.paymentDate = DateUtils.formatDateTime(paymentDate);
        p.profileName = profileName == null ? "" : profileName;
        p.profileUuid = profileUuid == null ? "" : profileUuid;
        p.doctorUuid = doctorUuid == null ? "" : doctorUuid;
        p.sum = sum;
        return p;
    }
}
