/*
 * Edits the medical and contact details of one patient, passed in by the intent as a uuid plus
 * JSON. onCreate rebuilds the PatientSync from that JSON, copies each field into the views and
 * attaches click and check listeners whose integer codes choose the action. Switches write into
 * client at once, picker choices wait in two index fields, and text fields are read only on save.
 * Save copies the indexes and trimmed texts into client, writes it to patients under its uuid,
 * hands it back as the result and closes.
 */
package com.GarlaZo.identist.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.time.LocalDate;

import app.callbacks.Constants;
import app.callbacks.ImagePickerContract;
import app.callbacks2.DatabaseRefs;
import app.databinding.ClientInfoBinding;
import app.dialogs.DialogUtils;
import app.dispatch.ScreenHost;
import app.format.Formatters;
import app.sync.dto.PatientSync;
import app.sync.dto.SyncRecords;
import app.ui.handlers.ClientInfoCheckListener;
import app.ui.handlers.ClientInfoClickListener;
import app.ui.handlers.ClientInfoItemClickListener;

/**
 * The patient's details (opened from the patient card): birthday, blood group and rhesus, primary
 * teeth, contacts, discount and health notes; the menu's save writes them to patients/<uuid>.
 */
public class ClientInfoActivity extends ScreenHost {
    public static final int DEFAULT_ID = 0;

    public ClientInfoBinding binding;
    public PatientSync client;
    public String clientUuid;
    /**
     * Blood group and rhesus choices are kept apart from client until save copies them back; each
     * one indexes its label array.
     */
    public int firstOptionIndex;
    public int secondOptionIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new ClientInfoBinding(getLayoutInflater().inflate(R.layout.activity_client_info, null, false));
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        clientUuid = getIntent().getStringExtra("PROPERTY_CLIENT_UUID");
        // The patient comes from the JSON in the intent, not from a database read, so the screen
        // shows what the caller passed.
        client = (PatientSync) SyncRecords.loadInto(new PatientSync(), clientUuid, getIntent().getStringExtra("PROPERTY_CLIENT_JSON"));

        firstOptionIndex = client.bloodGroup;
        secondOptionIndex = client.rhesus;
        // The stored indexes must lie within BLOOD_TYPE_LABELS and RHESUS_LABELS, or these lookups
        // throw.
        binding.firstOptionText.setText(Constants.BLOOD_TYPE_LABELS[firstOptionIndex]);
        binding.secondOptionText.setText(Constants.RHESUS_LABELS[secondOptionIndex]);
        binding.switchBlood.setChecked(client.usesBlood);
        // The switch gets its state before its listener is attached below, so this direct call is
        // what shows or hides the blood section at start.
        onFirstOptionChecked(client.usesBlood);
        binding.switchPrimaryTeeth.setChecked(client.hasPrimaryTeeth);
        showBirthDate();
        binding.editTextPhone.setText(client.phone);
        binding.editTextEmail.setText(client.email);
        binding.editTextAddress.setText(client.address);
        binding.editTextInsurance.setText(client.insurance);
        binding.editTextInstagram.setText(client.instagram);
        binding.editTextDiscount.setText(Formatters.formatNumber(client.discount));
        binding.editTextAnamnesis.setText(client.anamnesis);
        binding.editTextAllergy.setText(client.allergy);
        binding.editTextOral.setText(client.oral);
        binding.editTextNote.setText(client.note);

        // Both the label and the value text of each field react to taps; the code tells the shared
        // listener which one was hit.
        binding.textViewBloodLabel.setOnClickListener(new ClientInfoClickListener(this, 0));
        binding.firstOptionText.setOnClickListener(new ClientInfoClickListener(this, 1));
        binding.textViewRhesusLabel.setOnClickListener(new ClientInfoClickListener(this, 2));
        binding.secondOptionText.setOnClickListener(new ClientInfoClickListener(this, 3));
        binding.imageViewBirthday.setOnClickListener(new ClientInfoClickListener(this, 4));
        binding.textViewBirthday.setOnClickListener(new ClientInfoClickListener(this, 5));
        binding.switchBlood.setOnCheckedChangeListener(new ClientInfoCheckListener(this, 0));
        binding.switchPrimaryTeeth.setOnCheckedChangeListener(new ClientInfoCheckListener(this, 1));
    }

    /** Blood group picker. */
    public static void onFirstFieldClick(ClientInfoActivity activity) {
        // Code 0 marks the blood group list for the item listener.
        activity.showPicker(Constants.BLOOD_TYPE_LABELS, 0);
    }

    /** Rhesus picker. */
    public static void onSecondFieldClick(ClientInfoActivity activity) {
        // Code 1 marks the rhesus list.
        activity.showPicker(Constants.RHESUS_LABELS, 1);
    }

    /** Birthday picker. */
    public static void onThirdFieldClick(ClientInfoActivity activity) {
        // The picker opens on the stored birthday, or on today when none is set.
        LocalDate date = activity.client.birthDate != null ? activity.client.birthDate : LocalDate.now();
        DatePickerDialog dialog = DatePickerDialog.newInstance((view, year, month, day) -> {
            // The picker counts months from 0, hence the +1 here and the -1 below: March arrives
            // as 2 and is stored as 3.
            activity.client.birthDate = LocalDate.of(year, month + 1, day);
            activity.showBirthDate();
        }, date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        DialogUtils.configure(activity, dialog);
        dialog.show(activity.getSupportFragmentManager(), "birthday");
    }

    public final void onFirstOptionChecked(boolean checked) {
        // Unlike the pickers, the switches write straight into client.
        client.usesBlood = checked;
        binding.linearLayoutBlood.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    public final void onSecondOptionChecked(boolean checked) {
        client.hasPrimaryTeeth = checked;
    }

    public final void showPicker(int[] labels, int action) {
        // The labels are string resource ids, resolved to text for the list adapter.
        String[] names = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            names[i] = getString(labels[i]);
        }
        AlertDialog dialog = DialogUtils.showPicker(this, new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // The item listener gets the dialog and the code, so one listener class serves both
        // pickers.
        dialog.getListView().setOnItemClickListener(new ClientInfoItemClickListener(this, dialog, action));
    }

    public final void showBirthDate() {
        // An unset birthday shows as empty text.
        binding.textViewBirthday.setText(Formatters.isBlank(client.birthDate) ? "" : Formatters.formatDate(client.birthDate));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.action_save) {
            // Everything is copied into client before the write, so the saved record and the
            // returned result agree.
            client.bloodGroup = firstOptionIndex;
            client.rhesus = secondOptionIndex;
            client.phone = text(binding.editTextPhone);
            client.email = text(binding.editTextEmail);
            client.address = text(binding.editTextAddress);
            client.insurance = text(binding.editTextInsurance);
            client.instagram = text(binding.editTextInstagram);
            // The discount text is parsed back into the number that formatNumber showed at start.
            client.discount = Formatters.parseNumber(text(binding.editTextDiscount));
            client.anamnesis = text(binding.editTextAnamnesis);
            client.allergy = text(binding.editTextAllergy);
            client.oral = text(binding.editTextOral);
            client.note = text(binding.editTextNote);
            // The record goes under the patient's existing uuid; the lambda ignores its argument
            // and supplies this client.
            FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients"), clientUuid, uuid -> client);
            // The updated patient is handed back to the screen that opened this one.
            ImagePickerContract.returnResult(this, client);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static String text(EditText field) {
        // A null-safe read that trims surrounding spaces.
        return field.getText() != null ? field.getText().toString().trim() : "";
    }
}
