/*
 * Edits SMS reminder settings kept on a Visit record through a checkbox and a time spinner, and
 * shows messages sent against the limit for the session email. onCreate takes the Realm, loads the
 * reminder, builds the views and then wires them; when no Visit is found, defaults are built
 * through realm.q0. Without SMS permission a checkbox click only resets the settings. With
 * permission the checkbox shows or hides the counter group, and the stored state is restored. Save
 * writes the checkbox and spinner into the reminder through realm.q0, and every finish reports
 * RESULT_OK.
 */
package com.GarlaZo.identist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.GarlaZo.identist.model.SmsCounter;
import com.GarlaZo.identist.model.Visit;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class SmsReminderSettingsActivity extends AppCompatActivity {


    private ConstraintLayout counterGroup;
    private CheckBox smsCheckBox;
    private Realm realm;
    /**
     * Cached Visit; loadReminder reuses it once set, and every write path goes through it.
     */
    private Visit reminder;
    private TextView counterView;
    private Spinner timeSpinner;

    public SmsReminderSettingsActivity() {
    }

    private void subscribeToRealm() {
        // The lambda takes the Realm handed over by q0 and builds the defaults with it.
        realm.q0(t -> createDefaultReminder(t));
    }

    private RealmHolder getApp() {
        RealmHolder realmHolder = ((MyAppication) this.getApplicationContext()).getRealmHolder();
        return realmHolder;
    }

    private Visit loadReminder() {
        if (reminder == null) {
            RealmQuery<Visit> query = realm.where(Visit.class);
            // Sorted ascending by date_start before x() is called, so an existing Visit is taken
            // from that ordering.
            query.sort("date_start", Sort.ASCENDING);
            reminder = (Visit) query.x();
            // With no Visit found, defaults are created instead.
            if (reminder == null) {
                subscribeToRealm();
            }
        }
        return reminder;
    }

    private String getUserEmail() {
        return Session.getEmail();
    }

    private void initViews() {
        smsCheckBox = (CheckBox) findViewById(R.id.checkSmsReminder);
        smsCheckBox.setChecked(false);
        counterGroup = (ConstraintLayout) findViewById(R.id.smsReminderConstraintLayoutGroup);
        // Hidden and unchecked until setupControls restores the stored state.
        counterGroup.setVisibility(View.GONE);
        timeSpinner = (Spinner) findViewById(R.id.spinnerTimeBeforeAppointment);
        // The time spinner's options come from ToothImages.TOOTH_LABELS with a fixed resource id.
        ImageSpinnerAdapter treatmentAdapter = new ImageSpinnerAdapter(this, ToothImages.TOOTH_LABELS, 2131231740);
        timeSpinner.setAdapter(treatmentAdapter);
        counterView = (TextView) findViewById(R.id.textViewSmsCounter);
    }

    private boolean hasSmsPermission() {
        return SmsPermissionChecker.getInstance().hasPermission(getApplicationContext());
    }

    private void createDefaultReminder(final Realm realm) {
        if (reminder == null) {
            // Keys a new Visit with a random UUID only when none is cached; otherwise the cached
            // one is reset to defaults.
            reminder = realm.o0(Visit.class, UUID.randomUUID().toString());
        }
        reminder.setSmsText("");
        reminder.setComment("");
        reminder.setSmsPhone("");
        // Defaults: 30 minutes before, no SMS sent, reminder off.
        reminder.setMinutesBefore(30);
        reminder.setSmsCount(0);
        // The SMS cap is two less than the number of time options, e.g. 4 when TIME_OPTIONS has 6
        // entries.
        reminder.setMaxSms(ToothImages.TIME_OPTIONS.length - 2);
        reminder.setEnabled(false);
        try {
            // Parsed in the default locale; if parsing throws, the current time is used.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm");
            reminder.setStartDate(df.parse("01-01-2020 09:00"));
        } catch (Exception e) {
            reminder.setStartDate(new Date());
        }
        reminder.setDescription("");
        reminder.setStatus(0);
        reminder.setSender("");
        reminder.setLastSent(new Date());
        reminder.setSent(false);
        reminder.setSmsId(null);
        reminder.setSentCount(0);
        reminder.setSmsChecked(false);
    }

    private void onResetClicked(View view) {
        // Without permission each click shows the SMS_expires toast, unchecks the box, hides the
        // counters and clears the stored flag and count.
        Toast.makeText(view.getContext(), R.string.SMS_expires, Toast.LENGTH_SHORT).show();
        counterGroup.setVisibility(View.GONE);
        smsCheckBox.setChecked(false);
        realm.q0(t -> resetCounters(t));
    }

    private void onSmsCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            counterGroup.setVisibility(View.VISIBLE);
        } else {
            counterGroup.setVisibility(View.GONE);
        }
    }


    private void resetCounters(Realm realm) {
        // Clears the stored checked flag and count on the cached reminder.
        reminder.setSmsChecked(false);
        reminder.setSentCount(0);
    }

    private void saveReminderSettings(Realm realm) {
        if (reminder == null)
            return;
        reminder.setSmsChecked(smsCheckBox.isChecked());
        // The spinner position is stored in sentCount, and setupControls reads it back as the
        // selection, so the option order must stay fixed.
        reminder.setSentCount(timeSpinner.getSelectedItemPosition());
    }

    private void setupControls() {
        counterGroup.setVisibility(View.GONE);

        // Permission is checked once, when the screen is built.
        if (!hasSmsPermission()) {
            smsCheckBox.setOnClickListener(v -> onResetClicked(v));

        } else {
            // The listener is attached before setChecked below, so restoring a checked state also
            // shows the counter group.
            smsCheckBox.setOnCheckedChangeListener((compoundButton, checked) -> onSmsCheckedChanged(compoundButton, checked));

            // sentCount is cast to int for the spinner position; reminder must be non-null on this
            // path.
            timeSpinner.setSelection((int) reminder.getSentCount());
            smsCheckBox.setChecked(reminder.isSmsChecked());
            updateCounter();
        }
    }

    private void saveSettings(final Realm realm) {
        realm.q0(t -> saveReminderSettings(t));
    }

    private void updateCounter() {
        // Both stay 0 when no counter is found or the lookup throws, giving "<label> 0 / 0"; with
        // 3 sent of a limit of 50 it reads "<label> 3 / 50".
        long sent = 0, limit = 0;
        try {
            RealmHolder realmHolder = getApp();
            // Opens its own Realm from the holder rather than using the field.
            Realm realm = realmHolder.openRealm();
            final String email = getUserEmail();
            RealmQuery<SmsCounter> query = realm.where(SmsCounter.class);
            // The counter row is looked up by the email from Session.
            query.q("email", email);
            SmsCounter smsCounter = query.x();
            if (smsCounter != null) {
                sent = smsCounter.getSent();
                limit = smsCounter.getLimit();
            }
        } catch (Exception e) {

        }
        counterView.setText(String.format(Locale.getDefault(),
                "%s %d / %d",
                getString(R.string.Amount_sms),
                sent,
                limit));
    }

    @Override
    public void finish() {
        // Every finish, whether from cancel, save or back, sets RESULT_OK first.
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_OK, returnIntent);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_reminder_settings);

        getSupportActionBar().v(true);
        getSupportActionBar().w(true);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        MainActivity.applyStyle(findViewById(R.id.ll_back), getApplicationContext());
        realm = getApp().getRealm();

        reminder = loadReminder();

        initViews();
        setupControls();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.eventedit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // respond to menu item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_cancel:
                finish();
                return super.onOptionsItemSelected(item);
            case R.id.action_save:
                // Settings go through q0 before the activity closes.
                saveSettings(realm);
                finish();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
