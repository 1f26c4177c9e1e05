/*
 * Renders one plan or one treatment as a row of the patient record. Each constructor stores the
 * entry, records its kind (0 for a plan, 1 for a treatment) and calls populate right away, so the
 * placeholders are filled when construction ends. populate builds an icon from the doctor's
 * imageNum, a header of total cost and date, and a title of procedure names, tooth labels and
 * note. getTemplate uses the same kind to choose the plan or treatment row template.
 */
package com.GarlaZo.identist.pdf;

import chart.ToothLabels;

import app.callbacks.Constants;

import java.time.LocalDate;
import java.util.Collection;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import markup.HtmlTemplate;

import app.sync.dto.ImageSync;
import app.sync.dto.ToothRecord;
import app.sync.dto.ProcedureSync;
import app.sync.dto.SyncEntity;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;

import app.format.Formatters;

public final class ServiceItemDocument extends HtmlDocument {
    public final ImageSync doctor;
    public final SyncEntity item;
    public final String currency;
    /**
     * Passed unchanged to ToothLabels.of for both kinds.
     */
    public final boolean plural;
    /**
     * Chooses both the template and the branch in populate; only 0 selects the plan path.
     */
    public final int kind;

    public ServiceItemDocument(android.content.Context context, TreatmentBundleRecord treatmentBundleRecord, ImageSync doctor, String currency, boolean plural) {
        super(context);
        this.kind = 1;
        this.item = treatmentBundleRecord;
        this.doctor = doctor;
        this.currency = currency;
        this.plural = plural;
        this.populate();
    }

    public ServiceItemDocument(android.content.Context context, TreatmentPlanSync treatmentPlanSync, ImageSync doctor, String currency, boolean plural) {
        super(context);
        this.kind = 0;
        this.item = treatmentPlanSync;
        this.doctor = doctor;
        this.currency = currency;
        this.plural = plural;
        this.populate();
    }

    @Override
    public final String getTemplate() {
        // Any value other than 0 falls to the treatment template.
        switch(this.kind) {
            case 0:
                return "html/single_item_plan.html";
            default:
                return "html/single_item_treatments.html";
        }
    }

    /**
     * Sets nothing when the item or the doctor is null. doctor.imageNum must be a valid index into
     * Constants.TREATMENT_ICONS, or the lookup throws ArrayIndexOutOfBoundsException.
     */
    public final void populate() {
        int kind = this.kind;
        boolean plural = this.plural;
        String currency = this.currency;
        ImageSync doctor = this.doctor;
        String title = "";

        SyncEntity entity = this.item;
        byte[] icon;
        String[] tags;
        String header;
        switch(kind) {
            case 0:
                TreatmentPlanSync plan = (TreatmentPlanSync) entity;
                if (plan != null && doctor != null) {
                    icon = readDrawable(Constants.TREATMENT_ICONS[doctor.imageNum]);
                    // Only a plan marked ready gets the tag "s", which HtmlTemplate.wrap applies
                    // to both its header and its title; otherwise the tag array is empty.
                    tags = plan.treatmentPlan.ready ? new String[]{"s"} : new String[0];
                    // The cost is the sum of price times amount per procedure plan, each rounded
                    // up to 4 decimals; price 3.5 with amount 3 adds 10.5000. A null plan date
                    // shows today's date.
                    header = String.format(Locale.getDefault(), "%s %s",
                            Formatters.formatAmount(((Collection<ToothRecord>) plan.procedurePlans.values()).stream().map(procedurePlanSync -> java.math.BigDecimal.valueOf(procedurePlanSync.price).multiply(new java.math.BigDecimal(procedurePlanSync.amount)).setScale(4, java.math.BigDecimal.ROUND_CEILING)).reduce(new java.math.BigDecimal(0), java.math.BigDecimal::add).doubleValue(), currency),
                            Formatters.formatDate(plan.treatmentPlan.treatmentPlanDateTime == null ?
                                    LocalDate.now()
                                    : plan.treatmentPlan.treatmentPlanDateTime.toLocalDate()));
                    Stream<String> teethStream = ToothLabels.of(plan.treatmentPlan.teeth, plural, plan.treatmentPlan.primaryTeeth);
                    String teethLabels = teethStream.collect(Collectors.joining(","));
                    // Procedure names are sorted with nulls last and joined by spaces, tooth
                    // labels are put in parentheses only when there are any, and a non-blank note
                    // is appended after " - ". For example, names Filling and X-ray with labels
                    // 11,12 and no note give "Filling X-ray (11,12) ".
                    title = String.format("%s %s %s",
                            ((Collection<ToothRecord>) plan.procedurePlans.values()).stream().sorted(com.bumptech.glide.FirebaseUtils.nullsLastComparing(t -> ((ToothRecord) t).typeName)).map(procedurePlanSync -> ((ToothRecord) procedurePlanSync).typeName).collect(Collectors.joining(" ")),
                            teethLabels.isEmpty() ? teethLabels : "(" + teethLabels + ")",
                            plan.treatmentPlan.note == null || plan.treatmentPlan.note.trim().isEmpty() ? "" : " - " + plan.treatmentPlan.note);
                    // With no names, labels or note the format leaves only spaces, which isBlank
                    // catches, so the plan's own typeName is shown instead.
                    if (title.isBlank()) {
                        title = plan.treatmentPlan.typeName;
                    }

                    this.setImage("#ITEM_IMAGE#", icon);
                    this.setText("#ITEM_NAME#", HtmlTemplate.wrap(header, tags));
                    this.setText("#ITEM_INFO#", HtmlTemplate.wrap(title, tags));
                }
                break;
            default:
                TreatmentBundleRecord item = (TreatmentBundleRecord) entity;
                if (item != null && doctor != null) {
                    icon = readDrawable(Constants.TREATMENT_ICONS[doctor.imageNum]);
                    // The treatment header sums procedures the same way as a plan but formats
                    // treatmentDateTime with formatDateTime, with no substitute date.
                    header = String.format(Locale.getDefault(), "%s %s",
                            Formatters.formatAmount(((Collection<ProcedureSync>) item.procedures.values()).stream().map(procedureSync -> java.math.BigDecimal.valueOf(procedureSync.price).multiply(new java.math.BigDecimal(procedureSync.amount)).setScale(4, java.math.BigDecimal.ROUND_CEILING)).reduce(new java.math.BigDecimal(0), java.math.BigDecimal::add).doubleValue(), currency),
                            Formatters.formatDateTime(item.treatment.treatmentDateTime));
                    Stream<String> treatmentTeethStream = ToothLabels.of(item.treatment.teeth, plural, item.treatment.primaryTeeth);
                    String treatmentTeethLabels = treatmentTeethStream.collect(Collectors.joining(","));
                    title = String.format("%s %s %s",
                            ((Collection<ProcedureSync>) item.procedures.values()).stream().sorted(com.bumptech.glide.FirebaseUtils.nullsLastComparing(t -> ((ProcedureSync) t).typeName)).map(procedureSync -> ((ProcedureSync) procedureSync).typeName).collect(Collectors.joining(" ")),
                            treatmentTeethLabels.isEmpty() ? treatmentTeethLabels : "(" + treatmentTeethLabels + ")",
                            item.treatment.note == null || item.treatment.note.trim().isEmpty() ? "" : " - " + item.treatment.note);
                    // The same all-blank fallback as plans, using the treatment's typeName.
                    if (title.isBlank()) {
                        title = item.treatment.typeName;
                    }

                    this.setImage("#ITEM_IMAGE#", icon);
                    // Treatment rows are not wrapped in tags, unlike plan rows.
                    this.setText("#ITEM_NAME#", header);
                    this.setText("#ITEM_INFO#", title);
                }
        }

    }
}
