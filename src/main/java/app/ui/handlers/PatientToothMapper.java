package app.ui.handlers;

import java.util.function.IntFunction;

import app.sync.dto.TreatmentRecord;

/** Pairs each chart place of a treatment's teeth with the treatment (PropertyExtractor 6). */
public final class PatientToothMapper implements IntFunction {
    public final TreatmentRecord record;

    public PatientToothMapper(TreatmentRecord record) {
        this.record = record;
    }

    @Override
    public Object apply(int tooth) {
        return new KindedItem(tooth, record);
    }
}
