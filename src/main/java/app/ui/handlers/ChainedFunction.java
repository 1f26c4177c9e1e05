/*
 * A single Function whose work depends on kind: kind 0 builds a new examination record from an
 * image slot, kind 1 narrows a stream by two dates and by the treatment screen's master, and any
 * other kind joins two functions' results with slashes. Fields are fixed at construction. context,
 * firstArg and secondArg must hold the types the chosen branch casts them to, or apply throws
 * ClassCastException.
 */
package app.ui.handlers;

import app.dispatch.ScreenHost;

import com.GarlaZo.identist.ui.MultiExaminationActivity;
import com.GarlaZo.identist.ui.TreatmentActivity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.stream.Stream;

import java.util.UUID;
import java.util.function.Function;

public final class ChainedFunction implements Function {
    public final int kind;
    public final Object context;
    public final Object firstArg;
    public final Object secondArg;

    @Override
    public final Object apply(Object arg) {
        if (kind == 0) {
            final MultiExaminationActivity a1 = (MultiExaminationActivity) context;
            LocalDateTime time = (LocalDateTime) firstArg;
            final String label = (String) secondArg;
            app.callbacks.ImageSlot slot = (app.callbacks.ImageSlot) arg;
            app.sync.dto.ExamRecord a1Examination = new app.sync.dto.ExamRecord();
            // Every call draws a new random UUID, so two calls on the same slot give records with
            // different ids.
            final String uuid = UUID.randomUUID().toString();
            a1Examination.id = uuid;
            a1Examination.examDate = time;
            a1Examination.note = label;
            a1Examination.areaBottom = slot.cropX;
            a1Examination.areaCenter = slot.cropY;
            a1Examination.areaLeft = slot.cropWidth;
            a1Examination.areaRight = slot.cropHeight;
            a1Examination.areaTop = slot.rotation;
            a1Examination.primaryTeeth = slot.mirrored;
            a1Examination.profileUuid = a1.patientUuid;
            a1Examination.typeUuid = slot.image.uuid;
            a1Examination.typeName = slot.image.name;
            a1Examination.tooth = slot.index;
            return a1Examination;
        } else if (kind == 1) {
            final TreatmentActivity a2 = (TreatmentActivity) context;
            LocalDate secondsBound = (LocalDate) firstArg;
            LocalDate initialBound = (LocalDate) secondArg;
            Stream tlist = (Stream) arg;
            // The filters are lazy and run only when the caller consumes the returned stream; an
            // element survives only if it passes DateFilter modes 2 and 3 and matches masterName.
            return tlist
                    .filter(new DateFilter(secondsBound, 2)).filter(new DateFilter(initialBound, 3))
                    .filter(app.util.ContextUtils.matchesId(a2.masterName, new ProjectionFunction(11)));
        } else {
            Function mf = (Function) context;
            String delimiter = (String) secondArg;
            Function nf = (Function) firstArg;
            // With mf giving "A", delimiter "x" and nf giving "B", the result is "A/x/B"; a null
            // result from either function shows as the text null.
            return (String) mf.apply(arg) + "/" + delimiter + "/" + (String) nf.apply(arg);
        }
    }

    public ChainedFunction(Function mf, String delimiter, Function nf) {
        this.kind = 2;
        this.context = mf;
        this.secondArg = delimiter;
        this.firstArg = nf;
    }

    /**
     * Kind is not checked, so any value other than 0 or 1 takes the joining branch.
     */
    public ChainedFunction(ScreenHost context, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.context = context;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }
}
