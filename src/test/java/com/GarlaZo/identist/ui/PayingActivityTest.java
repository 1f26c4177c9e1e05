/*
 * Robolectric tests of payments and the invoice from a patient card. openCard sets up an account
 * with one patient whose single treatment holds two fillings at 60. It returns the card fragment,
 * and both tests act on that fragment. The payment screen and the invoice screen are checked
 * through the intents the card records and through what the card or PdfAnyListActivity then holds.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

import app.callbacks2.DatabaseRefs;
import app.format.Formatters;
import app.sync.dto.ImageSync;
import app.sync.dto.ProductRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.ProcedureSync;
import app.sync.dto.TreatmentBundleRecord;
import app.sync.dto.TreatmentRecord;
import app.ui.handlers.ClientFragment;

/**
 * Payments from the patient card: a new payment suggests what is still owed and lands where the
 * card reads it; the invoice lists the card's treatments.
 */
@RunWith(RobolectricTestRunner.class)
public class PayingActivityTest {
    @Test
    public void savesAPaymentTheCardShows() {
        // Built by hand from the card's recorded intent, the payment screen shows what is owed.
        ClientFragment card = openCard("dr.paying@clinic.test");
        card.binding.imageViewActionPayment.performClick();
        Intent intent = shadowOf(card.requireActivity()).getNextStartedActivity();
        PayingActivity paying = Robolectric.buildActivity(PayingActivity.class, intent).setup().get();
        // Nothing is paid yet, so the suggestion is the treatment's 2 × 60 = 120.
        assertEquals(Formatters.formatAmount(120), paying.binding.editTextPaying.getText().toString());

        // The comma amount is read as 75.5, which the card's total then shows.
        paying.binding.editTextPaying.setText("75,50");
        paying.binding.editTextNote.setText("cash");
        paying.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
        assertTrue(paying.isFinishing());
        // The saved payment shows up in the card's payment section without the card being
        // reopened.
        assertEquals(1, card.paymentSection.adapter.getItemCount());
        assertEquals(card.getString(R.string.app_payments) + " " + Formatters.formatAmount(75.5),
                card.binding.textViewPayment.getText().toString());
    }

    @Test
    public void invoiceListsTheTreatments() {
        ClientFragment card = openCard("dr.invoice@clinic.test");
        // The invoice needs the treatment types.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("treatment_types"), "tt1", id -> {
            ImageSync type = new ImageSync();
            type.uuid = id;
            type.name = "Caries";
            return type;
        });
        // The invoice item asks for confirmation in a dialog, and the positive button goes ahead.
        card.onOptionsItemSelected(new RoboMenuItem(R.id.action_pdf_invoice));
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent intent = shadowOf(card.requireActivity()).getNextStartedActivity();
        // The invoice goes to PdfAnyListActivity, whose HTML is read from the static pendingHtml
        // field rather than from the intent.
        assertEquals(PdfAnyListActivity.class.getName(), intent.getComponent().getClassName());
        // The HTML names the procedure and carries the treatment's total of 120.
        assertTrue(PdfAnyListActivity.pendingHtml.contains("Filling"));
        assertTrue(PdfAnyListActivity.pendingHtml.contains(Formatters.formatAmount(120)));
    }

    /** A patient with one treatment (two fillings at 60, a price-list procedure), its card open. */
    static ClientFragment openCard(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret77");
        // Procedure type pt1, Filling at 60, is the type the procedure below points at.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("procedure_types"), "pt1", id -> {
            ProductRecord filling = new ProductRecord();
            filling.id = id;
            filling.name = "Filling";
            filling.price = 60;
            return filling;
        });
        // A one-element array carries the created patient out of the callback. It is read right
        // after without idling, so the success callback must have run before createPatient
        // returns.
        PatientSync[] patient = new PatientSync[1];
        FirebaseUtils.createPatient("Ann Lee", "555", null, LocalDate.of(1985, 6, 2), p -> patient[0] = (PatientSync) p, e -> { });
        // Amount 2 at price 60 gives the 120 both tests expect.
        ProcedureSync procedure = new ProcedureSync();
        procedure.typeName = "Filling";
        procedure.typeUuid = "pt1";
        procedure.price = 60;
        procedure.amount = 2;
        // The treatment is stored under the patient's treatments with a generated key, and setUuid
        // gives the bundle that same key.
        FirebaseUtils.saveRecord(FirebaseUtils.treatmentsRef(patient[0].uuid), null, id -> {
            TreatmentBundleRecord treatment = new TreatmentBundleRecord();
            treatment.treatment = new TreatmentRecord();
            treatment.treatment.treatmentDateTime = LocalDateTime.now();
            treatment.procedures = Map.of("pr1", procedure);
            treatment.setUuid(id);
            return treatment;
        });
        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class,
                ClientActivity.createIntent(RuntimeEnvironment.getApplication(), patient[0].uuid)).setup().get();
        ShadowLooper.idleMainLooper();
        // The card's content is the ClientFragment held in fragmentContainer.
        return (ClientFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }
}
