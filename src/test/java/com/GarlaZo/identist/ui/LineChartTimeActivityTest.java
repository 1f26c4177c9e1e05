/*
 * Robolectric tests that drive the statistics screen from seeded data through to what it shows.
 * Each test signs up its own account, writes records through FirebaseUtils and DatabaseRefs, then
 * reaches the screen through the main activity's drawer in openStatistics. openFromDrawer covers
 * the common case: one treatment of 80 and one payment of 50, both for patient p1. Activities the
 * code starts are built by hand from their recorded intents, and results are handed back with
 * receiveResult. The main looper is idled after each step so database reads have delivered before
 * anything is asserted.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.StatisticListActivity;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDateTime;

import app.callbacks2.DatabaseRefs;
import app.format.Formatters;
import app.listing.BaseItem;
import app.sync.dto.ImageSync;
import app.sync.dto.PatientSync;
import app.sync.dto.PaymentByDateSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.TreatmentSummarySync;
import app.sync.dto.UserRecord;
import app.ui.handlers.ClientFragment;
import app.ui.handlers.ProfileDebtor;

/**
 * The drawer's statistics: today's treatments and payments drawn as two lines with their totals; a
 * total opens its rows; the type list switches to the debtors, who follow the treatments closed on
 * their screen; with two doctors the filter offers each doctor and "All".
 */
@RunWith(RobolectricTestRunner.class)
public class LineChartTimeActivityTest {
    @Test
    public void chartsTodaysTreatmentsAndPaymentsAndOpensTheirRows() {
        // No doctors are named, so the account holds exactly treatment s1 of 80 and payment pay1
        // of 50.
        LineChartTimeActivity activity = openFromDrawer("dr.stats@clinic.test");
        // One data set for the treatments line and one for the payments line.
        assertEquals(2, activity.chart.getData().getDataSets().size());
        assertEquals(80.0, activity.treatmentsTotal, 0.001);
        assertEquals(50.0, activity.paymentsTotal, 0.001);

        ListView totals = activity.valuesList;
        assertEquals(3, totals.getAdapter().getCount());
        // Position 1 is passed both as the position and as the row id. The click starts the
        // details screen, which Robolectric only records.
        totals.performItemClick(null, 1, 1); // the payments row
        Intent details = shadowOf(activity).getNextStartedActivity();
        // Reading with a default of 0 makes a missing extra fail the check; 2 is the mode the
        // payments row sends.
        assertEquals(2, details.getIntExtra("PROPERTY_MODE", 0));
        // The recorded intent is launched by hand into a fresh details activity.
        ChartFinanceDetailsActivity rows = Robolectric.buildActivity(ChartFinanceDetailsActivity.class, details).setup().get();
        // Idling lets the details screen's database read deliver before its rows are counted.
        ShadowLooper.idleMainLooper();
        // A single row: the one payment, pay1, made by Ann Lee.
        assertEquals(1, rows.rows.size());
        assertEquals("Ann Lee", rows.rows.get(0).title);
    }

    @Test
    public void theTypeListSwitchesToDebtors() {
        // A separate email gives this test an account holding only what openFromDrawer writes.
        LineChartTimeActivity activity = openFromDrawer("dr.visitstats@clinic.test");
        showDebtors(activity);
        // Treatments of 80 against payments of 50: the patient owes 30.
        assertEquals(1, activity.valuesList.getAdapter().getCount());
        assertEquals(30.0, ((ProfileDebtor) activity.valuesList.getAdapter().getItem(0)).debt, 0.001);
        // The row view is built straight from the adapter, with no layout pass, and its title must
        // carry the debtor's name.
        View row = activity.valuesList.getAdapter().getView(0, null, activity.valuesList);
        assertEquals("Ann Lee", ((TextView) row.findViewById(R.id.text_view_title)).getText().toString());
        // The total reads as the app_total string, a space, then 30 formatted in the activity's
        // currency.
        assertEquals(activity.getString(R.string.app_total) + " " + Formatters.formatAmount(30, activity.currency),
                activity.totalText.getText().toString());
    }

    @Test
    public void debtorsFollowATreatmentClosedOnItsScreen() {
        // This test writes no stat_treatments record, so the 80 has to come from the treatment
        // saved through the screens below.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.debtors@clinic.test", "secret77");
        // The patient is stored under the fixed key p1, which the card and the payment both refer
        // to.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients"), "p1", uuid -> {
            PatientSync p = new PatientSync(); p.uuid = uuid; p.name = "Ann Lee"; return p; });
        // With a null key, the record takes whatever uuid saveRecord hands the lambda.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("treatment_types"), null, uuid -> {
            ImageSync t = new ImageSync(); t.uuid = uuid; t.name = "Crown"; return t; });
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("procedure_types"), null, uuid -> {
            // This is the only procedure type on the account, so its price of 80 is what the saved
            // procedure carries.
            ProductRecord t = new ProductRecord(); t.id = uuid; t.name = "Filling"; t.price = 80; return t; });
        PaymentByDateSync payment = new PaymentByDateSync();
        payment.uuid = "pay1";
        payment.paymentDate = LocalDateTime.now();
        payment.sum = 50;
        payment.profileUuid = "p1";
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("stat_payments"), "pay1", uuid -> payment);
        // Idling lets these writes settle before the card starts reading.
        ShadowLooper.idleMainLooper();

        ClientActivity card = Robolectric.buildActivity(ClientActivity.class,
                ClientActivity.createIntent(RuntimeEnvironment.getApplication(), "p1")).setup().get();
        ShadowLooper.idleMainLooper();
        ((ClientFragment) card.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).binding.imageViewActionTreatment.performClick();
        ShadowLooper.idleMainLooper();
        // The controller is kept so the test can drive the treatment screen's lifecycle around the
        // procedure screen.
        ActivityController<TreatmentActivity> treatment = Robolectric.buildActivity(TreatmentActivity.class, shadowOf(card).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        GridView chart = treatment.get().binding.gridView;
        // Builds the grid cell at adapter position 3 through getView and clicks it before a
        // procedure is added.
        chart.getAdapter().getView(3, null, chart).performClick();
        treatment.get().binding.procedureAdd.performClick();
        ShadowLooper.idleMainLooper();
        // Pausing, saving on the procedure screen, then resuming mirrors the treatment screen
        // going behind the procedure screen and coming back.
        treatment.pause();
        Robolectric.buildActivity(ProcedureActivity.class, shadowOf(treatment.get()).getNextStartedActivity()).setup().get()
                .onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        treatment.resume();
        ShadowLooper.idleMainLooper();
        // Saving the treatment writes the record the statistics later read; the screen is then
        // destroyed before statistics open.
        treatment.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        treatment.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        // The data is already written, so the screen is opened without openFromDrawer's seeding.
        LineChartTimeActivity activity = openStatistics();
        showDebtors(activity);
        // The treatment's 80 against the payment's 50: the patient named on the treatment owes 30.
        assertEquals(1, activity.valuesList.getAdapter().getCount());
        ProfileDebtor debtor = (ProfileDebtor) activity.valuesList.getAdapter().getItem(0);
        assertEquals("Ann Lee", debtor.name);
        assertEquals(30.0, debtor.debt, 0.001);
    }

    @Test
    public void theDoctorFilterOffersEachDoctorAndAll() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone's picker: nothing preselected
        // Berg becomes d0 and takes over s1 at 80; Holm becomes d1 with s2 at 40.
        LineChartTimeActivity activity = openFromDrawer("dr.doctorstats@clinic.test", "Dr. Berg", "Dr. Holm");
        assertEquals(View.VISIBLE, activity.filterButton.getVisibility());
        // With no doctor chosen, both treatments count: 80 + 40 = 120.
        assertEquals(120.0, activity.treatmentsTotal, 0.001);
        pickDoctor(activity, "Dr. Holm");
        // Only Holm's s2 of 40 remains.
        assertEquals(40.0, activity.treatmentsTotal, 0.001);
        // Choosing All brings back the 120 and leaves the filter button shown.
        pickDoctor(activity, activity.getString(R.string.app_all));
        assertEquals(View.VISIBLE, activity.filterButton.getVisibility());
        assertEquals(120.0, activity.treatmentsTotal, 0.001);
    }

    private static void pickDoctor(LineChartTimeActivity activity, String name) {
        // The button opens an AlertDialog whose list holds the doctors and the All entry.
        activity.filterButton.performClick();
        ShadowLooper.idleMainLooper();
        ListView doctors = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < doctors.getCount(); i++) {
            // Every entry's source is cast to UserRecord, so the All entry must also carry a
            // UserRecord named with the app_all string. getChildAt assumes each entry has a
            // laid-out child view at its own index.
            if (name.equals(((UserRecord) ((BaseItem) doctors.getItemAtPosition(i)).source).name)) doctors.getChildAt(i).performClick();
        }
        ShadowLooper.idleMainLooper();
        // After a pick, the button shows the chosen name.
        assertEquals(name, activity.filterButton.getText().toString());
    }

    /**
     * Signs in, writes a treatment and a payment of today, opens the statistics from the drawer.
     * Each doctor named gets a treatment of today (the first 80, the others 40).
     */
    private static LineChartTimeActivity openFromDrawer(String email, String... doctors) {
        // Creating the user also signs it in, so the paths below resolve under this account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret77");
        TreatmentSummarySync treatment = new TreatmentSummarySync();
        treatment.uuid = "s1";
        treatment.treatmentDate = LocalDateTime.now();
        treatment.sum = 80;
        treatment.profileName = "Ann Lee";
        treatment.profileUuid = "p1";
        // s1 is written first with no doctor. It carries the patient fields that the debtors list
        // and the payment rows use.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("stat_treatments"), "s1", uuid -> treatment);
        // Doctor ids run d0, d1, and so on, each written to doctors through updateChildren of its
        // wire map.
        for (int i = 0; i < doctors.length; i++) {
            UserRecord doctor = new UserRecord();
            doctor.id = "d" + i;
            doctor.name = doctors[i];
            DatabaseRefs.getChildReference("doctors").child(doctor.id).updateChildren(doctor.toWire().toMap());
            // The first doctor reuses the s1 object, so s1 is rewritten with doctorUuid d0 and
            // keeps its 80. Each later doctor adds s2, s3 and so on at 40, with no patient set.
            // Two doctors give 80 + 40 = 120.
            TreatmentSummarySync own = i == 0 ? treatment : new TreatmentSummarySync();
            own.uuid = "s" + (i + 1);
            own.doctorUuid = doctor.id;
            own.treatmentDate = LocalDateTime.now();
            own.sum = i == 0 ? 80 : 40;
            FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("stat_treatments"), own.uuid, uuid -> own);
        }
        PaymentByDateSync payment = new PaymentByDateSync();
        payment.uuid = "pay1";
        payment.paymentDate = LocalDateTime.now();
        payment.sum = 50;
        payment.profileName = "Ann Lee";
        payment.profileUuid = "p1";
        // pay1 pays 50 for the same patient p1 on the same day.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("stat_payments"), "pay1", uuid -> payment);
        return openStatistics();
    }

    private static LineChartTimeActivity openStatistics() {
        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        // Idling lets the main screen finish its loads before the drawer item is triggered.
        ShadowLooper.idleMainLooper();
        // performIdentifierAction fires the drawer item without opening the drawer.
        main.binding.navigationView.getMenu().performIdentifierAction(R.id.navigation_statistic, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The statistics item must start LineChartTimeActivity directly.
        assertEquals(LineChartTimeActivity.class.getName(), intent.getComponent().getClassName());
        LineChartTimeActivity activity = Robolectric.buildActivity(LineChartTimeActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Picks the debtors in the type list. */
    private static void showDebtors(LineChartTimeActivity activity) {
        // Clicking position 0 of the type list starts StatisticListActivity, which is recorded
        // rather than run.
        activity.typeList.performItemClick(null, 0, 0);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        StatisticListActivity list = Robolectric.buildActivity(StatisticListActivity.class, pick).setup().get();
        RecyclerView types = list.findViewById(R.id.rv);
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(2) would be null. 1000 by 2000 leaves room for all three rows.
        types.measure(0, 0);
        types.layout(0, 0, 1000, 2000);
        assertEquals(3, types.getAdapter().getItemCount());
        // The row at index 2 reaches the screen as type 3 in the check below.
        types.getChildAt(2).performClick(); // debtors
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // The picker's result is delivered to the statistics screen by hand, as Robolectric does
        // not return it on its own.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertEquals(3, activity.selectedType);
    }
}
