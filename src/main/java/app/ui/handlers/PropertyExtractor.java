/*
 * Maps one input to one value for use in stream pipelines, with the mode fixed at construction
 * choosing both the expected input type and what is taken from it. Most modes read a single field,
 * such as a name, a doctor or profile uuid, a date or a note. Others parse text as an integer,
 * wrap a treatment record in a bundle, build an event from an exam or a treatment, or turn a
 * record's teeth or a list into a stream. An input whose type differs from what the mode expects
 * fails the cast.
 */
package app.ui.handlers;


import app.sync.dto.AppointmentRecord;
import app.sync.dto.ExamRecord;
import app.sync.dto.ExpenseRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.PhotoDetailSync;
import app.sync.dto.PhotoSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentRecord;
import app.sync.dto.TreatmentSummarySync;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class PropertyExtractor implements Function {
    public final int mode;

    public PropertyExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.mode){
            case 0: return ((ToothRecord) input).typeName;
            case 1: return ((ServiceRecord) input).name;
            case 2: {
                String text = (String) input;
                try{
                    // Any parse failure, including null or text such as "12a", yields -1 instead
                    // of an exception, while "42" yields 42; callers therefore cannot tell -1
                    // parsed from text apart from a failure.
                    return Integer.parseInt(text);} catch( Exception e ){
                    return -1;}
            }
            case 3: {
                TreatmentRecord record = (TreatmentRecord) input;
                // The new bundle takes the record's id as its uuid and gets an empty immutable map
                // from Collections.emptyMap, so procedures cannot be put into that map later.
                TreatmentBundleRecord bundle = new TreatmentBundleRecord();
                bundle.treatment = record;
                bundle.setUuid(record.id);
                bundle.procedures = Collections.emptyMap();
                return bundle;
            }
            case 4:{
                ExamRecord exam = (ExamRecord) input;
                return new EventFactory(exam);
            }
            case 5: return ((TreatmentBundleRecord) input).treatment;
            case 6: {
                TreatmentRecord record = (TreatmentRecord) input;
                // Produces a stream with one object per tooth index of the record, each built by a
                // mapper that also holds the whole record.
                return FormatUtils.indexStream(record.teeth).mapToObj(new PatientToothMapper(record));
            }
            case 7: return ((KindedItem) input).kind;
            case 8: return ((ExamRecord) input).profileUuid;
            // Returns the list's elements as a stream, the shape flatMap needs to flatten nested
            // lists.
            case 9:return ((List) input).stream();
            case 10: {
                KindedItem item = (KindedItem) input;
                TreatmentRecord record = item.item;
                return new EventFactory(record);
            }
            case 11: return ((AppointmentRecord) input).doctorUuid;
            case 12: return ((TreatmentSummarySync) input).doctorUuid;
            case 13: return ((PaymentByDateSync) input).doctorUuid;
            case 14: return ((ExpenseRecord) input).doctorUuid;
            case 15: return ((TreatmentSummarySync) input).doctorUuid;
            case 16: return ((TreatmentSummarySync) input).profileUuid;
            case 17: return ((PaymentByDateSync) input).doctorUuid;
            case 18: return ((PaymentByDateSync) input).profileUuid;
            case 19: return ((ImageSync) input).name;
            case 20: return ((ImageSync) input).name;
            case 21: return ((PhotoDetailSync) input).profileName;
            case 22: return ((PhotoDetailSync) input).photoDate;
            case 23: return ((PhotoSync) input).uuid;
            case 24: return ((ItemHolder) input).uuid;
            case 25: return ((PhotoDetailSync) input).uuid;
            case 26: return ((ItemHolder) input).uuid;
            case 27: return ((ProductRecord) input).name;
            case 28: return ((ProductRecord) input).name;
            // Every mode not matched above, including negative values and values above 28, reads a
            // patient's note.
            default: return ((PatientSync) input).note;
        }
    }

    @Override
    public final Function andThen(Function function) {
        // Both overrides delegate to the interface defaults, so composition behaves as for any
        // Function.
        return Function.super.andThen(function);
    }

    @Override
    public final Function compose(Function function) {
        return Function.super.compose(function);
    }
}
