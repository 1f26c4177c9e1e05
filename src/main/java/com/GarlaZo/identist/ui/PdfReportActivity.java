/*
 * Builds a patient's PDF report from Realm. setupContent loads the profile named by the intent's
 * uuid extra, the Visit with the earliest date_start as clinic info, and the AdditionalInfoRecord
 * linked to that profile. buildHtml turns these, plus tooth states from ToothAreaCalculator, into
 * HTML through PdfReportBuilder. getReportTitle names the report after the app, the patient and
 * today's date.
 */
package com.GarlaZo.identist.ui;

import android.app.Activity;
import android.content.Intent;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ToothAreaCalculator;
import com.GarlaZo.identist.model.AdditionalInfoRecord;
import com.GarlaZo.identist.model.PatientProfile;
import com.GarlaZo.identist.model.Visit;
import com.GarlaZo.identist.report.PdfReportBuilder;

import io.realm.RealmQuery;
import io.realm.Sort;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PdfReportActivity extends APdfReportActivity {
    private PatientProfile patientProfile;
    private Visit clinicInfo;
    private AdditionalInfoRecord patientRecord;

    public static Intent createIntent(Activity activity, String profileUuid) {
        Intent intent = new Intent(activity, PdfReportActivity.class);
        intent.putExtra("com.GarlaZo.identist.PROFILE_UUID", profileUuid);
        return intent;
    }

    /**
     * Clinic info counts only when a Visit exists and is enabled, and this flag is passed to the
     * tooth calculation.
     */
    private boolean hasValidClinicInfo() {
        return clinicInfo != null && clinicInfo.isEnabled();
    }

    @Override
    protected String getReportTitle() {
        // The title joins the app name, last name, first name and today's date as yyyy-MM-dd with
        // spaces, and needs patientProfile to have been loaded.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return String.format("%s %s %s %s",
                getString(R.string.app_name),
                patientProfile.getLastName(),
                patientProfile.getFirstName(),
                format.format(new Date()));
    }

    @Override
    protected String buildHtml() {
        int[] toothStates = ToothAreaCalculator.calculate(patientProfile, hasValidClinicInfo());
        PdfReportBuilder builder = new PdfReportBuilder(getApplicationContext());
        return builder.createHtml(patientProfile, patientRecord, clinicInfo, toothStates);
    }

    @Override
    protected void setupContent() {
        String profileUuid = getIntent().getStringExtra("com.GarlaZo.identist.PROFILE_UUID");

        RealmQuery<PatientProfile> profileQuery = getRealm().where(PatientProfile.class);
        profileQuery.equalTo("uuid", profileUuid);
        patientProfile = profileQuery.findFirst();

        RealmQuery<Visit> clinicQuery = getRealm().where(Visit.class);
        clinicQuery.sort("date_start", Sort.ASCENDING);
        clinicInfo = clinicQuery.findFirst();

        // findFirst returns null when no record points at this profile, and that null is passed on
        // to the builder.
        RealmQuery<AdditionalInfoRecord> recordQuery = getRealm().where(AdditionalInfoRecord.class);
        recordQuery.equalTo("profile.uuid", profileUuid);
        patientRecord = recordQuery.findFirst();
    }

}
