/*
 * Builds the form on a hand-made view holder, lets SettingBinder fill it from the locally loaded
 * clinic settings and, on save, write it back through createRecord. The logo follows its own path:
 * a picked image is read as bytes, written at once as a Base64 field of the settings node and to
 * the local settings, then shown. The settings and loaded fields are set nowhere in this class.
 * Save waits on loaded, and onLogoPicked reads settings.
 */
package com.GarlaZo.identist.ui;

// Clinic settings: name, address, e-mail, phone, visit length, working hours, currency, chart
// numbering, calendar sync, notifications, birthday reminders and the invoice logo.

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.database.DatabaseReference;

import app.calendar.CalendarEventWriter;
import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.dispatch.PermissionHelper;
import app.dispatch.ScreenHost;
import app.image2.ImageStorage;
import app.reminder.ReminderScheduler;
import app.sync.dto.ClinicSettingsRecord;
import app.ui.handlers.SettingBinder;
import app.views.ViewUtils2;

public class SettingActivity extends ScreenHost {
    /**
     * The request code given to PermissionHelper. Permission results are passed to that helper.
     */
    public static final int REQUEST_CODE = 0;

    /** Views of activity_setting. */
    public static final class Binding {
        public final View root;
        public final EditText nameEdit, addressEdit, mailEdit, phoneEdit, visitTimeEdit, currencyEdit;
        public final ImageLabelView timeFromPicker, timeToPicker, birthdayTimeView;
        public final SwitchMaterial calendarSwitch, currencySwitch, chartSwitch, notificationsSwitch, birthdaysSwitch, logoSwitch;
        public final LinearLayout notificationsLayout, birthdayOptions, logoSheet;
        public final ImageView logoView;
        public final Button logoPickButton;

        /**
         * Each view is looked up once by its id. A missing id leaves the matching field null.
         */
        public Binding(View root) {
            this.root = root;
            nameEdit = root.findViewById(R.id.editTextName);
            addressEdit = root.findViewById(R.id.editTextAddress);
            mailEdit = root.findViewById(R.id.editTextMail);
            phoneEdit = root.findViewById(R.id.editTextPhone);
            visitTimeEdit = root.findViewById(R.id.editTextVisitTime);
            currencyEdit = root.findViewById(R.id.editTextCurrency);
            timeFromPicker = root.findViewById(R.id.imageLabelTimeFrom);
            timeToPicker = root.findViewById(R.id.imageLabelTimeTo);
            birthdayTimeView = root.findViewById(R.id.imageLabelBirthdayTime);
            calendarSwitch = root.findViewById(R.id.switchCalendar);
            currencySwitch = root.findViewById(R.id.switchCurrency);
            chartSwitch = root.findViewById(R.id.switchChart);
            notificationsSwitch = root.findViewById(R.id.switchNotifications);
            birthdaysSwitch = root.findViewById(R.id.switchBirthdays);
            logoSwitch = root.findViewById(R.id.switchLogo);
            notificationsLayout = root.findViewById(R.id.linearLayoutNotifications);
            birthdayOptions = root.findViewById(R.id.linearLayoutBirthdayOptions);
            logoSheet = root.findViewById(R.id.linearLayoutLogoSheet);
            logoView = root.findViewById(R.id.imageViewLogo);
            logoPickButton = root.findViewById(R.id.buttonLogoGallery);
        }
    }

    public Binding binding;
    public ClinicSettingsRecord settings;
    /**
     * Until this is true, a save tap is consumed but does nothing.
     */
    public boolean loaded;
    public CalendarEventWriter calendarSync;
    public PermissionHelper permissionHelper;
    public ReminderScheduler reminderScheduler;
    public BottomSheetBehavior<LinearLayout> sheetBehavior;
    /** The settings node: the account root with the record id "settings". */
    public DatabaseReference databaseRef = DatabaseRefs.getUserRootReference();
    public String recordId = "settings";
    /**
     * Opens the system content picker. Its answer arrives in onLogoPicked.
     */
    public ActivityResultLauncher<String> logoLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_setting, null, false));
        setContentView(binding.root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        calendarSync = new CalendarEventWriter(this);
        permissionHelper = new PermissionHelper(REQUEST_CODE);
        reminderScheduler = new ReminderScheduler(this);
        sheetBehavior = BottomSheetBehavior.from(binding.logoSheet);
        // The logo sheet starts hidden and is hidden again after each pick.
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        logoLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onLogoPicked);
        // Only image MIME types are offered in the picker.
        binding.logoPickButton.setOnClickListener(v -> logoLauncher.launch("image/*"));
        binding.timeFromPicker.setTopText(getString(R.string.app_hour_from));
        binding.timeToPicker.setTopText(getString(R.string.app_hour_to));
        binding.birthdayTimeView.setTopText(getString(R.string.app_birthday_time));
        // The binder must fill the switches before the three lines below read their checked
        // states.
        new SettingBinder(this).bind(SettingsLoader.loadClinicSettings(this));
        binding.birthdayOptions.setVisibility(binding.birthdaysSwitch.isChecked() ? View.VISIBLE : View.GONE);
        binding.currencyEdit.setVisibility(binding.currencySwitch.isChecked() ? View.VISIBLE : View.GONE);
        setLogoVisible(binding.logoSwitch.isChecked());
    }

    public String readText(EditText editText) {
        // Null text reads as "", so callers never get null.
        return editText.getText() == null ? "" : editText.getText().toString();
    }

    /** Shows the logo row; the switch follows. */
    public void setLogoVisible(boolean visible) {
        binding.logoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The switch is touched only when it differs. This avoids setting it again, and firing any
        // change listener on it, when it already matches.
        if (binding.logoSwitch.isChecked() != visible) binding.logoSwitch.setChecked(visible);
    }

    /** A picked image becomes the logo (stored at once, as its own field of the settings). */
    public void onLogoPicked(Uri uri) {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        // GetContent answers null when nothing was picked, and that skips the read.
        byte[] bytes = uri == null ? null : ImageStorage.readBytes(this, uri);
        // Empty reads, and reads of a single byte, are ignored and leave the current logo in
        // place.
        if (bytes != null && bytes.length > 1) {
            settings.logo = bytes;
            // The database keeps the logo as a Base64 string under "logo_string" in the settings
            // record. The local copy keeps the raw bytes.
            FirebaseUtils.setSingleValue(databaseRef, recordId, "logo_string", DateUtils.encodeBase64(bytes));
            SettingsLoader.saveSettings(this, settings);
            ViewUtils2.loadImage(this, binding.logoView, bytes);
        }
        // Visibility follows whether a logo exists. A cancelled pick therefore keeps whatever
        // state was there before.
        setLogoVisible(settings.logo != null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            // The binder writes the form into the settings and saves them.
            if (loaded) {
                new SettingBinder(this).createRecord(recordId);
                finish();
            }
            // The tap is consumed even while the settings are not loaded.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so the helper can finish its pending request.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
