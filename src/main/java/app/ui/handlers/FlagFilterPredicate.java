/*
 * Filters records by the primary-teeth flag: a record passes only when its flag equals the owner's
 * current primaryTeeth value. Mode 0 reads the flag from a TreatmentBundleRecord's treatment, and
 * any other mode reads it from an ExamRecord. The owner's flag is read on every test, so a change
 * to it affects later filtering.
 */
package app.ui.handlers;

import java.util.Objects;

import app.sync.dto.ExamRecord;
import app.sync.dto.TreatmentBundleRecord;

import java.util.function.Predicate;

public final class FlagFilterPredicate implements Predicate {
    public final int mode;
    public final TeethHistoryHolder owner;

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                TreatmentBundleRecord treatmentBundleRecord = (TreatmentBundleRecord) obj;
                return Objects.equals(Boolean.valueOf(treatmentBundleRecord.treatment.primaryTeeth), Boolean.valueOf(this.owner.primaryTeeth));
            default:
                ExamRecord examRecord = (ExamRecord) obj;
                return Objects.equals(Boolean.valueOf(examRecord.primaryTeeth), Boolean.valueOf(this.owner.primaryTeeth));
        }
    }

    public FlagFilterPredicate(TeethHistoryHolder teethHistoryHolder, int i) {
        this.mode = i;
        this.owner = teethHistoryHolder;
    }
}
