/*
 * Immutable pairing of an int kind with a TreatmentRecord, with no logic of its own.
 */
package app.ui.handlers;

import app.sync.dto.TreatmentRecord;

public final class KindedItem {
    public final int kind;
    public final TreatmentRecord item;

    public KindedItem(int kind, TreatmentRecord item) {
        this.kind = kind;
        this.item = item;
    }
}
