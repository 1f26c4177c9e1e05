/*
 * Moves a single payment between the sync layer and its Payment wire form: date and time, sum,
 * note, and the profile and doctor uuids. fromWire overwrites those fields in place and returns
 * this, and toWire returns a new Payment. Null strings are sent and read as empty text.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import java.time.LocalDateTime;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.Payment;

public final class PaymentSync implements SyncEntity {

    public LocalDateTime paymentDateTime;
    public String doctorUuid;
    public String profileUuid;
    public double sum;
    public String note;
    public String uuid;

    @Override
    public TypeToken getTypeToken() { return new PaymentMapToken(); }

    @Override
    public Class<Payment> getWireClass() { return Payment.class; }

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
        Payment p = (Payment) entity;
        // The uuid is not part of the wire object and stays as last set by setUuid.
        paymentDateTime = DateUtils.parseDateTime(p.paymentDateTime);
        sum = p.sum;
        note = p.note == null ? "" : p.note;
        profileUuid = p.profileUuid == null ? "" : p.profileUuid;
        doctorUuid = p.doctorUuid == null ? "" : p.doctorUuid;
        return this;
    }

    /**
     * Return type narrows to Payment, so callers holding a PaymentSync get a Payment without
     * casting.
     */
    @Override
    public Payment toWire() {
        Payment p = new Payment();
        p.paymentDateTime = DateUtils.formatDateTime(paymentDateTime);
        p.sum = sum;
        p.note = note == null ? "" : note;
        p.profileUuid = profileUuid == null ? "" : profileUuid;
        p.doctorUuid = doctorUuid == null ? "" : doctorUuid;
        return p;
    }
}
