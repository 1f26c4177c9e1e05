/*
 * Mirrors one expense between this sync record, which holds a parsed date-time, and the Expense
 * wire object, which holds it as a string. fromWire copies a wire object in and returns this
 * record, and toWire builds a new wire object. Both directions turn null strings into empty ones.
 * The id is held only on this record and is set by SyncRecords.loadInto or by setUuid.
 */
package app.sync.dto;

import com.google.gson.reflect.TypeToken;

import app.callbacks2.DateUtils;
import app.model2.Exportable;
import app.model2.Expense;

import java.time.LocalDateTime;

public final class ExpenseRecord implements SyncEntity {
    public String id;
    public LocalDateTime expenseDateTime;
    /**
     * sum is a double and amount is an int; both are copied unchanged, with no rounding or sign
     * check.
     */
    public double sum;
    public String note;
    public int amount;
    public String expenseTypeName;
    public String expenseTypeUuid;
    public String doctorUuid;

    // --- Contract members ---
    @Override
    public Class getWireClass() {
        return Expense.class;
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
        return new ExpenseMapTypeToken();
    }

    @Override
    public SyncEntity resolveLink(String existingId, String cachedData) {
        return SyncRecords.loadInto(this, existingId, cachedData);
    }

    @Override
    public SyncEntity fromWire(Exportable entity) {
        Expense source = (Expense) entity;
        // DateUtils parses the date-time string. The type name and type uuid are copied
        // independently, so nothing here keeps them consistent with each other.
        expenseDateTime = DateUtils.parseDateTime(source.expenseDateTime);
        sum = source.sum;
        note = source.note == null ? "" : source.note;
        amount = source.amount;
        expenseTypeName = source.expenseTypeName == null ? "" : source.expenseTypeName;
        expenseTypeUuid = source.expenseTypeUuid == null ? "" : source.expenseTypeUuid;
        doctorUuid = source.doctorUuid == null ? "" : source.doctorUuid;
        return this;
    }

    @Override
    public Exportable toWire() {
        Expense destination = new Expense();
        destination.expenseDateTime = DateUtils.formatDateTime(expenseDateTime);
        destination.sum = sum;
        destination.note = note == null ? "" : note;
        destination.amount = amount;
        destination.expenseTypeName = expenseTypeName == null ? "" : expenseTypeName;
        destination.expenseTypeUuid = expenseTypeUuid == null ? "" : expenseTypeUuid;
        destination.doctorUuid = doctorUuid == null ? "" : doctorUuid;
        return destination;
    }
}
