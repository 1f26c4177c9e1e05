/*
 * Builds the HTML for a patient's full record from the invoice_profile template. The constructor
 * does all the work: it orders the profile's payments, treatments and plans, fills each #...#
 * placeholder through the inherited setText, setImage and setItems, and renders one
 * ServiceItemDocument or PaymentItemDocument per entry into the three item lists. findClinic maps
 * each plan's or treatment's typeUuid to the ImageSync that ServiceItemDocument uses for its icon.
 * The sorted collections are stored in fields before any list is built, so the totals and the
 * rendered rows come from the same filtered data.
 */
package com.GarlaZo.identist.pdf;

import com.GarlaZo.identist.R;


import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import markup.HtmlTemplate;

import app.sync.dto.ClinicSettingsRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.ProfileRecordSync;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentPlanSync;

import app.format.Formatters;

public final class InvoiceProfileDocument extends HtmlDocument {
    public final android.content.Context context;
    public final Map attributes;
    public final Collection treatments;
    public final Collection payments;
    public final Collection plans;
    public final Map clinics;
    public final String currency;
    public final int[] teeth;

    public InvoiceProfileDocument(android.content.Context context
            , PatientSync patientData
            , ProfileRecordSync profileRecord
            , ClinicSettingsRecord clinicSettingsRecord
            , Map clinics
            , Map attributes
            , int[] teeth)
    {
        super(context);
        this.currency = Formatters.currency;
        this.context = context;
        this.teeth = teeth;

        // Every payment is kept, with no filter, ordered by a reversed comparison of
        // paymentDateTime; vcPay therefore totals all of them.
        payments = (Collection) profileRecord.payings.values().stream().sorted(com.bumptech.glide.FirebaseUtils.reversedComparing(t -> ((PaymentSync) t).paymentDateTime))
                .collect(Collectors.toList());
        // Treatments pass through ValidityPredicate(6) before sorting, so only the entries it
        // accepts reach both the treatment total and the rendered list.
        treatments = (Collection) profileRecord.manipulations.values().stream().filter(new app.callbacks.ValidityPredicate(6)).sorted(com.bumptech.glide.FirebaseUtils.reversedComparing(t -> ((TreatmentBundleRecord) t).treatment.treatmentDateTime))
                .collect(Collectors.toList());
        plans = (Collection) profileRecord.manipulationPlans.values().stream().filter(new app.callbacks.ValidityPredicate(7)).sorted(com.bumptech.glide.FirebaseUtils.reversedComparing(t -> ((TreatmentPlanSync) t).treatmentPlan.treatmentPlanDateTime)).collect(Collectors.toList());
        this.clinics = clinics;
        this.attributes = attributes;

        // With no settings record, every clinic text becomes an empty string and clinicIcon is
        // null, which makes the logo fall back to the bundled drawable below.
        boolean clinicSettingsExists = clinicSettingsRecord != null;

        byte[] clinicIcon = clinicSettingsExists ? clinicSettingsRecord.logo : null;
        String clinicName = clinicSettingsExists && clinicSettingsRecord.name != null ? clinicSettingsRecord.name : "";
        String clinicAddress = clinicSettingsExists && clinicSettingsRecord.address != null ? clinicSettingsRecord.address : "";
        String clinicMail = clinicSettingsExists && clinicSettingsRecord.mail != null ? clinicSettingsRecord.mail : "";
        String clinicPhone = clinicSettingsExists && clinicSettingsRecord.phone != null ? clinicSettingsRecord.phone : "";

        byte[] icon = patientData.photoBytes;
        String vcFio = patientData.name;
        String vcBirth = Formatters.isBlank(patientData.birthDate) ? "-" : Formatters.formatDate(patientData.birthDate);
        String vcPhone = patientData.phone == null || patientData.phone.trim().isEmpty() ? "-" : patientData.phone;

        String vcRez = "";
        // Only codes 0 and 1 are mapped; any other rhesus value leaves vcRez empty, which then
        // shows blank in both the blood row and the Rh row.
        switch (patientData.rhesus)
        {
            case 0:
                vcRez = getString(R.string.app_plus);
                break;
            case 1:
                vcRez = getString(R.string.app_minus);
                break;
        }

        String vcGroup = "";
        // Codes 0 to 3 pick a group string; any other value leaves vcGroup empty.
        switch (patientData.bloodGroup) {
            case 0:
                vcGroup = getString(R.string.app_first);
                break;
            case 1:
                vcGroup = getString(R.string.app_second);
                break;
            case 2:
                vcGroup = getString(R.string.app_third);
                break;
            case 3:
                vcGroup = getString(R.string.app_fouth);
                break;
        }

        // When usesBlood is false the blood row shows "-", but #REZUS_INFO# below still receives
        // vcRez.
        String vcBlood = patientData.usesBlood ? vcRez + " " + vcGroup : "-";

        String vcInsurance = patientData.insurance != null && !patientData.insurance.trim().isEmpty() ?
                    patientData.insurance : "-";

        // Each procedure's price times amount is rounded up to 4 decimals, the procedures of one
        // treatment are summed and rounded again, and then all treatments are added. For example,
        // price 12.5 with amount 2 gives 25.0000, and a second treatment of 10.0 makes the total
        // 35.0, which is formatted with the currency.
        String vcTreatment = String.format(Locale.getDefault(), "%s: %s"
                , HtmlTemplate.wrap(getString(R.string.app_treatments), "u", "b")
                , Formatters.formatAmount(((Collection<TreatmentBundleRecord>) treatments).stream()
                        .map(t -> ((Collection<ProcedureSync>) t.procedures.values()).stream()
                                .map(procedure -> BigDecimal.valueOf(procedure.price).multiply(new BigDecimal(procedure.amount)).setScale(4, BigDecimal.ROUND_CEILING))
                                .reduce(new BigDecimal(0), BigDecimal::add).setScale(4, BigDecimal.ROUND_CEILING))
                        .reduce(new BigDecimal(0), BigDecimal::add).doubleValue()
                        , currency));
        // Each payment sum is rounded up to 4 decimals before adding, and an empty payment list
        // totals 0.
        String vcPay = String.format(Locale.getDefault(), "%s: %s"
                , HtmlTemplate.wrap(getString(R.string.app_payments), "u", "b")
                , Formatters.formatAmount(((Collection<PaymentSync>) payments).stream()
                    .map(t-> BigDecimal.valueOf(t.sum).setScale(4, BigDecimal.ROUND_CEILING))
                    .reduce(new BigDecimal(0), BigDecimal::add).doubleValue()
                        , currency));

        setText("#HEALTH_RECORDS#", getString(R.string.app_health_records));
        setText("#CLINIC_NAME#", clinicName);
        // An array of length 0 or 1 counts as no logo, the same as null.
        if(clinicIcon != null && clinicIcon.length > 1){
            setImage("#LOGO_IMAGE#", clinicIcon);
        } else {
            setImage("#LOGO_IMAGE#", readDrawable(R.drawable.logo));
        }
        // The three parts are always joined with <br>, so a missing mail or phone leaves an empty
        // line.
        setText("#CLINIC_ADDRESS#", clinicAddress + "<br>" + clinicMail + "<br>" + clinicPhone);
        if(icon != null && icon.length > 1){
            setImage("#PHOTO_IMAGE#", icon);
        } else {
            setImage("#PHOTO_IMAGE#", readDrawable(R.drawable.client_unselected));
        }
        setText("#FIO_NAME#", getString(R.string.app_fio));
        setText("#FIO_INFO#", vcFio);
        setText("#PHONE_NAME#", getString(R.string.app_phone) + ":");
        setText("#PHONE_INFO#", vcPhone);
        setText("#BIRTH_NAME#", getString(R.string.app_birthday) + ":");
        setText("#BIRTH_INFO#", vcBirth);
        setText("#BLOOD_NAME#", getString(R.string.app_blood_group) + ":");
        setText("#BLOOD_INFO#", vcBlood);
        setText("#REZUS_NAME#", getString(R.string.app_rh_factor) + ":");
        setText("#REZUS_INFO#", vcRez);
        setText("#ADDRESS_NAME#", getString(R.string.app_address) + ":");
        setText("#ADDRESS_INFO#", patientData.address);
        setText("#INSURANCE_NAME#", getString(R.string.app_insurance) + ":");
        setText("#INSURANCE_INFO#", vcInsurance);


        // template tooth numbers that the given tooth images fill, depending on the chart size
        int[] permanent = new int[]{4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29};
        // More than 20 images switches to the 32-slot numbering. For example, 20 images fill
        // #TOOTH4# to #TOOTH29#, while 24 images use the 32-slot table and fill #TOOTH1# to
        // #TOOTH24#.
        if(teeth.length > 20) permanent = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
                20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32};
        // Both bounds are checked, so a shorter teeth array fills only the first slots and a
        // longer one ignores its extra entries.
        for(int p = 0; p < permanent.length && p < teeth.length; p++) {
            setImage(String.format("#TOOTH%d#", permanent[p]), readDrawable(teeth[p]));
        }

        setText("#ANAMNEZ_NAME#", getString(R.string.app_anamnesis) + ":");
        setText("#ANAMNEZ_INFO#", patientData.anamnesis);
        setText("#ALLERGY_NAME#", getString(R.string.app_allergy) + ":");
        setText("#ALLERGY_INFO#", patientData.allergy);
        setText("#ORAL_NAME#", getString(R.string.app_oral) + ":");
        setText("#ORAL_INFO#", patientData.oral);
        setText("#COMMENT_NAME#", getString(R.string.app_comment) + ":");
        setText("#COMMENT_INFO#", patientData.note);

        setText("#PLAN#", HtmlTemplate.wrap(getString(R.string.app_plan) + ":", "u", "b"));
        ArrayList plansList = new ArrayList();
        // Each plan row gets its clinic from findClinic; with no settings record, chartUsed counts
        // as false and is passed on as the plural flag.
        for(TreatmentPlanSync itm : (Collection<TreatmentPlanSync>)plans) {
            plansList.add(new ServiceItemDocument(context, itm, findClinic(itm.treatmentPlan.typeUuid),  currency
                    , clinicSettingsRecord != null && clinicSettingsRecord.chartUsed
                    ).render());
        }
        setItems("#ITEMS_PLAN#", plansList);

        setText("#TREATMENTS#", vcTreatment);
        ArrayList treatmentsList = new ArrayList();
        // Rows follow the same filtered and sorted order that vcTreatment totals.
        for(TreatmentBundleRecord itm : (Collection<TreatmentBundleRecord>)treatments) {
            treatmentsList.add(new ServiceItemDocument(context, itm, findClinic(itm.treatment.typeUuid),  currency
                    , clinicSettingsRecord != null && clinicSettingsRecord.chartUsed
            ).render());
        }
        setItems("#ITEMS_TREATMENTS#", treatmentsList);

        setText("#PAYMENTS#", vcPay);
        ArrayList paymentsList = new ArrayList();
        // Payment rows keep the reversed date order set in the constructor.
        for(PaymentSync itm : (Collection<PaymentSync>)payments) {
            paymentsList.add(new PaymentItemDocument(context, itm, currency).render());
        }
        setItems("#ITEMS_PAYMENTS#", paymentsList);

        setText("#DATE_NAME#", getString(R.string.app_date) + ":");
        // The document date is the device's current date, not any record date.
        setText("#DATE_INFO#", Formatters.formatDate(LocalDate.now()));

        setText("#SIGNATURE_NAME#", getString(R.string.app_signature2));
    }

    @Override
    public final String getTemplate() {
        return "html/invoice_profile.html";
    }

    /**
     * Looks up the uuid, and when there is no entry falls back to the first value the map's
     * iteration yields. With an empty map, Optional.get throws NoSuchElementException, so every
     * render needs at least one clinic.
     */
    public final ImageSync findClinic(String uuid) {
        ImageSync clinic = (ImageSync) clinics.get(uuid);
        if(clinic == null){
            clinic = ((Collection<ImageSync>)clinics.values()).stream().findFirst().get();
        }
        return clinic;
    }
}
