/*
 * Supplies BaseItem with each row's display values for many record types, chosen by the kind given
 * at construction. Each compute method casts the bound object to the type its kind expects and
 * derives a label, title, subtitle, icon, date or order value, photo bytes or id from it. Kinds 1
 * and 3 also cast context to their owning adapter to read lookup maps and flags. Kind-3 rows may
 * be either a TreatmentBundleRecord or an ExamRecord and branch on instanceof. Most other kinds
 * cast unconditionally, so a mismatched object throws ClassCastException.
 */
package app.ui.handlers;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.stream.Collectors;

import app.callbacks.Constants;
import app.listing.BaseItem;
import app.sync.dto.ExamRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.ImageSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.ServiceRecord;
import app.sync.dto.ToothRecord;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentRecord;
import app.sync.dto.UserRecord;
import app.format.Formatters;

import java.util.Locale;
import java.util.UUID;

/**
 * Kinds map to record types as follows: 0 PaymentSync, 1 TreatmentBundleRecord, 2 LabeledValue, 3
 * bundle or exam, 4 PatientSync, 5 ServiceRecord, 6 ProductRecord, 7 UserRecord, 8 ProcedureSync,
 * 9 ToothRecord, and 10, 11 and unlisted kinds ImageSync.
 */
public final class RecordAdapter extends BaseItem {
    /**
     * Fixed at construction; it picks the branch in every compute method.
     */
    public final int kind;
    /**
     * Kind 1 expects a TreatmentAdapter here and kind 3 a TreatmentListAdapter2; other kinds never
     * read it.
     */
    public final Object context;

    /**
     * Hands the record o to BaseItem and keeps kind and context for the compute methods.
     */
    public RecordAdapter(
            final int n,
            final Object context,
            final Object o
    ) {
        super(o);
        this.kind = n;
        this.context = context;
    }

    /**
     * Only kind 10 yields a value: the TOOTH_ICONS entry at the image's toothNum, which must be a
     * valid index or ArrayIndexOutOfBoundsException is thrown. Every other kind returns null.
     */
    @Override
    public final Integer computeCount(final Object o) {
        switch (this.kind) {
            default: {
                return null;
            }
            case 10: {
                final ImageSync imageSync = (ImageSync)o;
                return Constants.TOOTH_ICONS[imageSync.toothNum];
            }
        }
    }

    /**
     * Kinds 10 and 11 return the TREATMENT_ICONS entry at imageNum; both inner branches return the
     * same entry, so the nested switch never changes the result. Kinds 1 and 3 look up the
     * record's type UUID in a map held by the context to find the ImageSync whose imageNum picks
     * the icon.
     */
    @Override
    public final Integer computeIconRes(final Object o) {
        final int kind = this.kind;
        final Object context = this.context;
        switch (kind) {
            default: {
                return null;
            }
            case 11: {
                final ImageSync imageSync2 = (ImageSync)o;
                switch (kind) {
                    default: {
                        return Constants.TREATMENT_ICONS[imageSync2.imageNum];
                    }
                    case 10: {
                        return Constants.TREATMENT_ICONS[imageSync2.imageNum];
                    }
                }
            }
            case 10: {
                final ImageSync imageSync3 = (ImageSync)o;
                switch (kind) {
                    default: {
                        return Constants.TREATMENT_ICONS[imageSync3.imageNum];
                    }
                    case 10: {
                        return Constants.TREATMENT_ICONS[imageSync3.imageNum];
                    }
                }
            }
            case 3: {
                ImageSync imageSync = null;
                if (o instanceof TreatmentBundleRecord) {
                    // Bundles use treatment.typeUuid as the itemMap key and exams use their own
                    // typeUuid. Any other object, or a key missing from the map, gives a null
                    // icon.
                    imageSync = (ImageSync)(((TreatmentListAdapter2)context).itemMap).getOrDefault(((TreatmentBundleRecord)o).treatment.typeUuid, (Object)null);
                }
                else if (o instanceof ExamRecord) {
                    imageSync = (ImageSync)(((TreatmentListAdapter2)context).itemMap).getOrDefault(((ExamRecord)o).typeUuid, (Object)null);
                }
                if (imageSync != null) {
                    return Constants.TREATMENT_ICONS[imageSync.imageNum];
                }
                return null;
            }
            case 1: {
                // Unlike kind 3, a type missing from groups falls back to TREATMENT_ICONS[0], so
                // every kind-1 row has an icon. The object must be a TreatmentBundleRecord.
                final ImageSync imageSync = (ImageSync)(((TreatmentAdapter)context).groups).getOrDefault(((TreatmentBundleRecord)o).treatment.typeUuid, (Object)null);
                if (imageSync != null) {
                    return Constants.TREATMENT_ICONS[imageSync.imageNum];
                }
                return Constants.TREATMENT_ICONS[0];
            }
        }
    }

    @Override
    public final String computeSourceName(final Object o) {
        final int kind = this.kind;
        // Starts empty, so kind 0 and a kind-3 object of another type return "" rather than null.
        String label = "";
        switch (kind) {
            // For kinds 11 to 5 and 2, the cast only enforces the record type before getLabel()
            // supplies the text.
            case 11: {
                final ImageSync imageSync = (ImageSync)o;
                label = getLabel();
                break;
            }
            case 10: {
                final ImageSync imageSync = (ImageSync)o;
                label = getLabel();
                break;
            }
            case 9: {
                final ToothRecord toothRecord = (ToothRecord)o;
                label = getLabel();
                break;
            }
            case 8: {
                final ProcedureSync procedureSync = (ProcedureSync)o;
                label = getLabel();
                break;
            }
            case 7: {
                final UserRecord userRecord = (UserRecord)o;
                label = getLabel();
                break;
            }
            case 6: {
                final ProductRecord productRecord = (ProductRecord)o;
                label = getLabel();
                break;
            }
            case 5: {
                final ServiceRecord serviceRecord = (ServiceRecord)o;
                label = getLabel();
                break;
            }
            case 4: {
                final PatientSync patientSync = (PatientSync)o;
                final StringBuilder sb = new StringBuilder();
                sb.append(getLabel());
                sb.append(" ");
                // Appends the phone after the label and a space. A null phone is replaced by
                // label, which is still "" here, so label "L" with no phone gives "L ".
                sb.append(Objects.toString((Object)patientSync.phone, label));
                label = sb.toString();
                break;
            }
            case 3: {
                if (o instanceof TreatmentBundleRecord) {
                    // toothNumbers yields an IntStream of the treatment's teeth, and ArrayFactory
                    // kind 7 pads each one, so teeth 3, 11 and 48 become "03,11,48".
                    label = (String)FormatUtils.toothNumbers(((TreatmentBundleRecord)o).treatment.teeth).mapToObj(new ArrayFactory(7)).collect(Collectors.joining(","));
                    break;
                }
                if (o instanceof ExamRecord) {
                    // The single exam tooth is padded the same way, e.g. 7 becomes "07".
                    label = String.format(Locale.ENGLISH, "%02d", ((ExamRecord)o).tooth);
                    break;
                }
                break;
            }
            case 2: {
                final LabeledValue labeledValue = (LabeledValue)o;
                label = getLabel();
                break;
            }
            case 0: {
                final PaymentSync paymentSync = (PaymentSync)o;
                // Payment rows keep the empty source name.
                break;
            }
            default: {
                label = getLabel();
                break;
            }
        }
        return label;
    }

    @Override
    public final byte[] computeBytes(final Object o) {
        switch (this.kind) {
            default: {
                return null;
            }
            case 7: {
                final UserRecord userRecord = (UserRecord)o;
                return null;
            }
            case 6: {
                final ProductRecord productRecord = (ProductRecord)o;
                return null;
            }
            case 5: {
                final ServiceRecord serviceRecord = (ServiceRecord)o;
                return null;
            }
            case 4: {
                return ((PatientSync)o).photoBytes;
            }
            case 0: {
                final PaymentSync paymentSync = (PaymentSync)o;
                return null;
            }
        }
    }

    @Override
    public final Integer computeOrder(final Object o) {
        switch (this.kind) {
            default: {
                return null;
            }
            case 7: {
                final UserRecord userRecord = (UserRecord)o;
                return null;
            }
            case 6: {
                final ProductRecord productRecord = (ProductRecord)o;
                return null;
            }
            case 5: {
                final ServiceRecord serviceRecord = (ServiceRecord)o;
                return null;
            }
            case 4: {
                final PatientSync patientSync = (PatientSync)o;
                return null;
            }
            case 0: {
                final PaymentSync paymentSync = (PaymentSync)o;
                return null;
            }
        }
    }

    @Override
    public final Object computeData(final Object o) {
        final int kind = this.kind;
        String label = null;
        switch (kind) {
            case 10: {
                final ImageSync imageSync = (ImageSync)o;
                switch (kind) {
                    default: {
                        label = getLabel();
                        break;
                    }
                    case 10: {
                        label = getLabel();
                        break;
                    }
                }
                break;
            }
            case 9: {
                return ((ToothRecord)o).procedurePlanDate;
            }
            case 8: {
                return ((ProcedureSync)o).procedureDate;
            }
            case 7: {
                return ((UserRecord)o).order;
            }
            case 6: {
                final ProductRecord productRecord = (ProductRecord)o;
                label = getLabel();
                break;
            }
            case 5: {
                final ServiceRecord serviceRecord = (ServiceRecord)o;
                label = getLabel();
                break;
            }
            case 4: {
                final PatientSync patientSync = (PatientSync)o;
                label = getLabel();
                break;
            }
            case 3: {
                if (o instanceof TreatmentBundleRecord) {
                    return ((TreatmentBundleRecord)o).treatment.treatmentDateTime;
                }
                if (o instanceof ExamRecord) {
                    return ((ExamRecord)o).examDate;
                }
                // A kind-3 object that is neither a bundle nor an exam gets LocalDateTime.MIN, the
                // earliest possible value, instead of null.
                return LocalDateTime.MIN;
            }
            case 2: {
                final LabeledValue labeledValue = (LabeledValue)o;
                label = getLabel();
                break;
            }
            case 1: {
                return ((TreatmentBundleRecord)o).treatment.treatmentDateTime;
            }
            case 0: {
                // The payment date is returned as stored, null included; computeTitle is where a
                // missing date becomes "".
                return ((PaymentSync)o).paymentDateTime;
            }
            default: {
                final ImageSync imageSync = (ImageSync)o;
                switch (kind) {
                    default: {
                        label = getLabel();
                        break;
                    }
                    case 10: {
                        label = getLabel();
                        break;
                    }
                }
                break;
            }
        }
        return label;
    }

    @Override
    public final String computeTitle(final Object o) {
        final int kind = this.kind;
        String s = "";
        switch (kind) {
            default: {
                return null;
            }
            case 9: {
                final ToothRecord toothRecord = (ToothRecord)o;
                final int amount = toothRecord.amount;
                double n;
                // Multiplies only when amount differs from 1. For example, price 12.5 with amount
                // 3 passes 37.5 to formatAmount, and amount 0 passes 0.
                if (amount != 1) {
                    n = toothRecord.price * amount;
                }
                else {
                    n = toothRecord.price;
                }
                return Formatters.formatAmount(n);
            }
            case 8: {
                final ProcedureSync procedureSync = (ProcedureSync)o;
                final int amount = procedureSync.amount;
                double double1;
                if (amount != 1) {
                    double1 = procedureSync.price * amount;
                }
                else {
                    double1 = procedureSync.price;
                }
                return Formatters.formatAmount(double1);
            }
            case 6: {
                return Formatters.formatAmount(((ProductRecord)o).price);
            }
            case 5: {
                return Formatters.formatAmount(((ServiceRecord)o).price);
            }
            case 3: {
                LocalDateTime localDateTime;
                if (o instanceof TreatmentBundleRecord) {
                    localDateTime = ((TreatmentBundleRecord)o).treatment.treatmentDateTime;
                }
                else {
                    // Any other object type leaves s as "", so kind 3 returns an empty title
                    // instead of null.
                    if (!(o instanceof ExamRecord)) {
                        break;
                    }
                    localDateTime = ((ExamRecord)o).examDate;
                }
                s = Formatters.formatDateTime(localDateTime);
                break;
            }
            case 2: {
                return ((LabeledValue)o).value;
            }
            case 1: {
                return Formatters.formatDateTime(((TreatmentBundleRecord)o).treatment.treatmentDateTime);
            }
            case 4: {
                final PatientSync patientSync = (PatientSync)o;
                return null;
            }
            case 7: {
                final UserRecord userRecord = (UserRecord)o;
                return null;
            }
            case 0: {
                final LocalDateTime paymentDateTime = ((PaymentSync)o).paymentDateTime;
                String h2;
                // A payment without a date gets the still-empty s instead of a formatted date.
                if (paymentDateTime != null) {
                    h2 = Formatters.formatDate(paymentDateTime.toLocalDate());
                }
                else {
                    h2 = s;
                }
                return h2;
            }
        }
        return s;
    }

    @Override
    public final String computeSubtitle(final Object o) {
        final int kind = this.kind;
        final Object context = this.context;
        if (kind == 3) {
            String c;
            if (o instanceof TreatmentBundleRecord) {
                final TreatmentRecord treatmentRecord = ((TreatmentBundleRecord)o).treatment;
                // A bundle passes its whole teeth set to teethLabel, while an exam passes its
                // single tooth to Constants.toothLabel; both use the context's showHeader flag.
                c = FormatUtils.teethLabel(treatmentRecord.teeth, ((TreatmentListAdapter2)context).showHeader, treatmentRecord.primaryTeeth);
            }
            else if (o instanceof ExamRecord) {
                final ExamRecord examRecord = (ExamRecord)o;
                c = Constants.toothLabel(examRecord.tooth, ((TreatmentListAdapter2)context).showHeader, examRecord.primaryTeeth);
            }
            else {
                c = "";
            }
            return c;
        }
        if (kind != 1) {
            return null;
        }
        final TreatmentRecord treatmentRecord2 = ((TreatmentBundleRecord)o).treatment;
        // Kind 1 reads selectable2 from a TreatmentAdapter context in place of showHeader.
        return FormatUtils.teethLabel(treatmentRecord2.teeth, ((TreatmentAdapter)context).selectable2, treatmentRecord2.primaryTeeth);
    }

    @Override
    public final String computeLabel(final Object o) {
        final int kind = this.kind;
        final Object context = this.context;
        String label = "";
        switch (kind) {
            case 10: {
                final ImageSync imageSync = (ImageSync)o;
                switch (kind) {
                    default: {
                        label = imageSync.name;
                        break;
                    }
                    case 10: {
                        label = imageSync.name;
                        break;
                    }
                }
                break;
            }
            case 9: {
                final ToothRecord toothRecord = (ToothRecord)o;
                final String typeName = toothRecord.typeName;
                // A null typeName leaves the label "", even when a note exists. A non-empty note
                // follows after a space, so type "T" with note "N" gives "T N".
                if (typeName != null) {
                    final String note = toothRecord.note;
                    if (note != null && !note.isEmpty()) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append(typeName);
                        sb.append(" ");
                        sb.append(((ToothRecord)o).note);
                        label = sb.toString();
                    }
                    else {
                        label = typeName;
                    }
                    break;
                }
                break;
            }
            case 8: {
                final ProcedureSync procedureSync = (ProcedureSync)o;
                final String typeName = procedureSync.typeName;
                if (typeName != null) {
                    final String note = procedureSync.note;
                    if (note != null && !note.isEmpty()) {
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append(((ProcedureSync)o).typeName);
                        sb2.append(" ");
                        sb2.append(((ProcedureSync)o).note);
                        label = sb2.toString();
                    }
                    else {
                        label = ((ProcedureSync)o).typeName;
                    }
                    break;
                }
                break;
            }
            case 7: {
                label = ((UserRecord)o).name;
                break;
            }
            case 6: {
                label = ((ProductRecord)o).name;
                break;
            }
            case 5: {
                label = ((ServiceRecord)o).name;
                break;
            }
            case 4: {
                final PatientSync patientSync = (PatientSync)o;
                final DateTimeFormatter formatter = Formatters.DATE_FORMATTER;
                // A null patient keeps ""; a patient with a null name gives null.
                if (patientSync != null) {
                    label = patientSync.name;
                    break;
                }
                break;
            }
            case 3: {
                if (o instanceof TreatmentBundleRecord) {
                    final StringBuilder sb3 = new StringBuilder();
                    final TreatmentBundleRecord treatmentBundleRecord = (TreatmentBundleRecord)o;
                    // Formats the summed amount of the bundle's procedures, then appends their
                    // texts: sorted with the comparator nullsLastComparing builds from
                    // ProjectionFunction 8, mapped through ProjectionFunction 9, and joined with
                    // ", ".
                    sb3.append(Formatters.formatAmount(com.bumptech.glide.FirebaseUtils.totalAmount(treatmentBundleRecord.procedures.values())));
                    sb3.append(" ");
                    sb3.append((String)treatmentBundleRecord.procedures.values().stream().sorted(com.bumptech.glide.FirebaseUtils.nullsLastComparing(new ProjectionFunction(8))).map(new ProjectionFunction(9)).collect(Collectors.joining(", ")));
                    final String string = sb3.toString();
                    label = string;
                    // A non-empty treatment note is appended after " - ". A null or empty note
                    // leaves the amount-and-procedures text unchanged.
                    if (treatmentBundleRecord.treatment.note != null) {
                        label = string;
                        if (!treatmentBundleRecord.treatment.note.isEmpty()) {
                            label = new StringBuilder().append(string).append(" - ").append(treatmentBundleRecord.treatment.note).toString();
                        }
                        break;
                    }
                    break;
                }
                else if (o instanceof ExamRecord) {
                    final ExamRecord examRecord = (ExamRecord)o;
                    final String note2 = examRecord.note;
                    if (note2 != null && !note2.isEmpty()) {
                        label = ((ExamRecord)o).note;
                    }
                    else {
                        // An exam with no note shows the context's initialLabel instead.
                        label = ((TreatmentListAdapter2)context).initialLabel;
                    }
                    break;
                }
                // Any other object gives a null label, unlike the "" the other kind-3 paths can
                // return.
                label = null;
                break;
            }
            case 2: {
                label = ((LabeledValue)o).title;
                break;
            }
            case 1: {
                final StringBuilder sb4 = new StringBuilder();
                final TreatmentBundleRecord treatmentBundleRecord2 = (TreatmentBundleRecord)o;
                sb4.append(Formatters.formatAmount(com.bumptech.glide.FirebaseUtils.totalAmount(treatmentBundleRecord2.procedures.values())));
                sb4.append(" ");
                // Same composition as the kind-3 bundle branch, but the sort key and the text come
                // from FieldExtractor 27 and 28.
                sb4.append((String)treatmentBundleRecord2.procedures.values().stream().sorted(com.bumptech.glide.FirebaseUtils.nullsLastComparing(new FieldExtractor(27))).map(new FieldExtractor(28)).collect(Collectors.joining(", ")));
                final String string2 = sb4.toString();
                label = string2;
                if (treatmentBundleRecord2.treatment.note != null) {
                    label = string2;
                    if (!treatmentBundleRecord2.treatment.note.isEmpty()) {
                        label = new StringBuilder().append(string2).append(" - ").append(treatmentBundleRecord2.treatment.note).toString();
                    }
                    break;
                }
                break;
            }
            case 0: {
                final StringBuilder sb5 = new StringBuilder();
                final PaymentSync paymentSync = (PaymentSync)o;
                sb5.append(Formatters.formatAmount(paymentSync.sum));
                sb5.append(" ");
                sb5.append(paymentSync.note);
                // trim() removes the trailing space when the note is empty, so sum text "S" with
                // note "" gives "S".
                label = sb5.toString().trim();
                break;
            }
            default: {
                final ImageSync imageSync = (ImageSync)o;
                switch (kind) {
                    default: {
                        label = imageSync.name;
                        break;
                    }
                    case 10: {
                        label = imageSync.name;
                        break;
                    }
                }
                break;
            }
        }
        return label;
    }

    @Override
    public final String computeName(final Object o) {
        final int kind = this.kind;
        String s = null;
        switch (kind) {
            case 10: {
                final ImageSync imageSync = (ImageSync)o;
                switch (kind) {
                    default: {
                        s = ((ImageSync)o).uuid;
                        break;
                    }
                    case 10: {
                        s = ((ImageSync)o).uuid;
                        break;
                    }
                }
                break;
            }
            case 9: {
                return ((ToothRecord)o).id;
            }
            case 8: {
                s = ((ProcedureSync)o).uuid;
                break;
            }
            case 7: {
                s = ((UserRecord)o).id;
                break;
            }
            case 6: {
                s = ((ProductRecord)o).id;
                break;
            }
            case 5: {
                s = ((ServiceRecord)o).id;
                break;
            }
            case 4: {
                s = ((PatientSync)o).uuid;
                break;
            }
            case 3: {
                if (o instanceof TreatmentBundleRecord) {
                    s = ((TreatmentBundleRecord)o).id;
                    break;
                }
                s = ((ExamRecord)o).id;
                break;
            }
            case 2: {
                final LabeledValue labeledValue = (LabeledValue)o;
                // A LabeledValue supplies no identifier, so each call generates a fresh random
                // UUID and two calls for the same value never return the same name.
                s = UUID.randomUUID().toString();
                break;
            }
            case 1: {
                s = ((TreatmentBundleRecord)o).id;
                break;
            }
            case 0: {
                s = ((PaymentSync)o).uuid;
                break;
            }
            default: {
                final ImageSync imageSync = (ImageSync)o;
                switch (kind) {
                    default: {
                        s = ((ImageSync)o).uuid;
                        break;
                    }
                    case 10: {
                        s = ((ImageSync)o).uuid;
                        break;
                    }
                }
                break;
            }
        }
        return s;
    }
}
