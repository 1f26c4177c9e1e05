/*
 * Adapts four record kinds to the values CheckableItem asks for: icon, source name, bytes, count,
 * data, label, subtitle, title, name and checked state. The kind passed in picks the record type:
 * 0 is treatment plans, 1 is profiles, 2 is summaries wrapping a patient, and any other value is
 * treatment bundles. source2 carries the lookup that kind 0 and the bundle kind need, a treatment
 * list adapter and a lookup cache respectively. Each compute method casts its item to the type of
 * its kind, so an item of another type fails the cast.
 */
package app.ui.handlers;

import java.time.format.DateTimeFormatter;
import java.util.Objects;
import java.util.stream.Collectors;

import app.callbacks.Constants;
import app.listing.CheckableItem;
import app.listing.RecordMapper;
import app.callbacks2.DoubleMapper;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanRecord;
import app.sync.dto.TreatmentPlanSync;
import app.sync.dto.TreatmentRecord;
import pickers.LookupCache;
import app.format.Formatters;

import java.util.Map;
import java.util.UUID;

public final class ValueMapper extends CheckableItem {
    public final int kind;
    public final Object source2;

    public ValueMapper(int kind, Object source2, Object owner) {
        super(owner);
        this.kind = kind;
        this.source2 = source2;
    }

    @Override
    public final Integer computeIconRes(Object item) {
        switch(this.kind) {
            case 0: {
                TreatmentPlanSync plan = (TreatmentPlanSync) item;
                // The plan's treatment type is looked up by its uuid in the adapter's labels. An
                // unknown type falls back to the first treatment icon; otherwise type.imageNum
                // indexes TREATMENT_ICONS, so it must lie within that array.
                ImageSync type = (ImageSync) (((TreatmentListAdapter) this.source2).itemLabels).getOrDefault(plan.treatmentPlan.typeUuid, null);
                return type != null ? Constants.TREATMENT_ICONS[type.imageNum] : Constants.TREATMENT_ICONS[0];
            }
            case 3: {
                TreatmentRecord record = ((TreatmentBundleRecord) item).treatment;
                // Only kinds 0 and 3 get icons. A treatment without a type name gets none, and a
                // named type missing from the cache gets the first icon.
                if (record.typeName == null) {
                    return null;
                } else {
                    ImageSync type = (ImageSync) ((Map) ((LookupCache) this.source2).typesById).get(record.typeUuid);
                    if (type == null) {
                        return Constants.TREATMENT_ICONS[0];
                    }

                    return Constants.TREATMENT_ICONS[type.imageNum];
                }
            }
            default:
                return null;
        }
    }

    @Override
    public final String computeSourceName(Object item) {
        switch(this.kind) {
            case 1: {
                Profile profile = (Profile) item;
                // Every kind returns the label held by CheckableItem; the casts here only check
                // the item type.
                return this.getLabel();
            }
            case 2: {
                Summary summary = (Summary) item;
                return this.getLabel();
            }
            default:
                return getLabel();
        }
    }

    @Override
    public final byte[] computeBytes(Object item) {
        switch(this.kind) {
            case 1: {
                Profile profile = (Profile) item;
                return null;
            }
            case 2:
                // Only summaries supply bytes, taken from the wrapped patient's photo; a summary
                // whose patient is null fails here.
                return ((Summary) item).patient.photoBytes;
            default:
                return null;
        }
    }

    @Override
    public final Integer computeCount(Object item) {
        // Every kind returns null, so no row ever gets a count.
        switch(this.kind) {
            case 1: {
                Profile profile = (Profile) item;
                return null;
            }
            case 2: {
                Summary summary = (Summary) item;
                return null;
            }
            default:
                return null;
        }
    }

    @Override
    public final Object computeData(Object item) {
        switch(this.kind) {
            case 0:
                // Plans and bundles return their date-time; profiles and summaries return the
                // label.
                return ((TreatmentPlanSync) item).treatmentPlan.treatmentPlanDateTime;
            case 1: {
                Profile profile = (Profile) item;
                return this.getLabel();
            }
            case 2: {
                Summary summary = (Summary) item;
                return getLabel();
            }
            default:
                return ((TreatmentBundleRecord) item).treatment.treatmentDateTime;
        }
    }

    @Override
    public final String computeLabel(Object item) {
        switch(this.kind) {
            case 0: {
                TreatmentPlanSync plan = (TreatmentPlanSync) item;
                return Formatters.formatDate(plan.treatmentPlan.treatmentPlanDateTime);
            }
            case 1: {
                Profile profile = (Profile) item;
                // A null first or last name becomes empty, and trim removes the spare space, so a
                // null first name with last name "X" gives "X" and two nulls give "".
                return (Objects.toString(profile.firstName, "") + " " + Objects.toString(profile.lastName, "")).trim();
            }
            case 2: {
                Summary summary = (Summary) item;
                return summary.patient.name == null ? "" : summary.patient.name.trim();
            }
            default: {
                TreatmentBundleRecord bundle = (TreatmentBundleRecord) item;
                // The label is the formatted treatment date followed by the total of the bundle's
                // procedures formatted as an amount.
                double total = com.bumptech.glide.FirebaseUtils.totalAmount(bundle.procedures.values());
                return Formatters.formatDate(bundle.treatment.treatmentDateTime) + " " + Formatters.formatAmount(total);
            }
        }
    }

    @Override
    public final String computeSubtitle(Object item) {
        switch(this.kind) {
            case 0: {
                TreatmentPlanRecord record = ((TreatmentPlanSync) item).treatmentPlan;
                // Only plans get a subtitle: a teeth label built from the plan's teeth, the
                // adapter's collapsible flag and the plan's primary-teeth flag.
                return FormatUtils.teethLabel(record.teeth, ((TreatmentListAdapter) this.source2).collapsible, record.primaryTeeth);
            }
            default:
                return null;
        }
    }

    @Override
    public final String computeTitle(Object item) {
        String str = "";
        switch(this.kind) {
            case 0: {
                TreatmentPlanSync plan = (TreatmentPlanSync) item;
                TreatmentPlanRecord record = plan.treatmentPlan;
                // A plan's title is the summed procedure-plan amounts, then the procedure type
                // names sorted by key 29 with nulls last and joined by ", ". The note is appended
                // after " - " only when it is non-empty.
                String text = Formatters.formatAmount(plan.procedurePlans.values().stream().mapToDouble(new DoubleMapper(0)).sum()) + " "
                        + (String) plan.procedurePlans.values().stream()
                        .sorted(com.bumptech.glide.FirebaseUtils.nullsLastComparing(new KeyExtractor(29))).map(new PropertyExtractor(0))
                        .collect(Collectors.joining(", "));
                String note = record.note;
                return note != null && !note.isEmpty() ? new StringBuilder().append(text).append(" - ").append(record.note).toString() : text;
            }
            case 1: {
                Profile profile = (Profile) item;
                return (Objects.toString(profile.phone, "") + " " + Objects.toString(profile.email, "")).trim();
            }
            case 2: {
                PatientSync patient = ((Summary) item).patient;
                DateTimeFormatter formatter = Formatters.DATE_FORMATTER;
                // A summary's title is its patient's note, or "" when the patient is null; the
                // formatter is read but not used.
                return patient != null ? patient.note : str;
            }
            default: {
                TreatmentBundleRecord bundle = (TreatmentBundleRecord) item;
                String note = bundle.treatment.note;
                // A non-empty treatment note wins; a null or empty note falls back to the
                // procedures mapped to text and joined by ", ".
                if (note != null) {
                    if (!note.isEmpty()) {
                        return bundle.treatment.note;
                    }
                }

                return (String) bundle.procedures.values().stream().map(new RecordMapper(1))
                        .collect(Collectors.joining(", "));
            }
        }
    }

    @Override
    public final String computeName(Object item) {
        switch(this.kind) {
            case 0:
                return ((TreatmentPlanSync) item).uuid;
            case 1: {
                Profile profile = (Profile) item;
                // Profiles get a new random UUID on every call, so their name is different each
                // time it is computed.
                return UUID.randomUUID().toString();
            }
            case 2:
                return ((Summary) item).patient.uuid;
            default:
                return ((TreatmentBundleRecord) item).id;
        }
    }

    @Override
    public final void setChecked(Object item, Boolean checked) {
        switch(this.kind) {
            case 0: {
                TreatmentPlanSync plan = (TreatmentPlanSync) item;
                return;
            }
            case 1:
                ((Profile) item).isChecked = checked;
                return;
            case 2:
                ((Summary) item).checked = checked;
                return;
            default: {
                TreatmentBundleRecord bundle = (TreatmentBundleRecord) item;
                this.checked = checked;
                return;
            }
        }
    }

    /** The kind a source stands for, as CheckableItem reads it while this item's own kind is not set yet. */
    public static int kindOf(Object source) {
        // Sources that match none of the three types, null included, map to 3, the bundle kind.
        if (source instanceof TreatmentPlanSync) return 0;
        if (source instanceof SelectionRecord) return 1;
        if (source instanceof ItemState) return 2;
        return 3;
    }
}
