/*
 * Seeds a signed-in account with today's subscription date and two ordered doctors. It turns on
 * calendar use, grants both calendar permissions and registers a provider under the calendar
 * authority to catch the device copy. The test then starts the main screen, finds the first week
 * page and fires its empty-slot callback, and uses the recorded intent to build the appointment
 * screen. That screen is filled in through its own pickers and dialogs and saved from the options
 * menu. Finally the test reads the events and patients nodes back, inspects the provider's
 * inserted row and reopens the saved appointment by its key.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.CalendarContract;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.GarlaZo.identist.R;
import com.google.firebase.auth.FirebaseAuth;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Map;

import app.calendar.CalendarEventWriter;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.sync.dto.UserRecord;
import app.ui.handlers.CalendarTabFragment;
import ui.calendar.WeekViewFragment;

/**
 * A new appointment made from the calendar: a tap on an empty hour of the week page opens the
 * appointment screen at that time; a new patient's name, another date and start time (picked in
 * the pickers of their fields) and a doctor are entered and saved. The appointment lands under the
 * user's events, where the calendar reads it, and, with the device calendar setting on, a copy goes
 * to the device calendar. The reminder switch sets a reminder 15 minutes before the start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest {
    @Test
    public void savesANewAppointmentFromTheCalendar() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.newappointment@clinic.test", "secret77");
        // Stores today's date as the subscription date, so the account counts as paid and the main
        // screen opens without the upgrade dialog.
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        // Writes two doctors, doctor-1 with order 1 and doctor-2 with order 2, under their ids
        // through updateChildren of each record's wire map.
        for (int i = 1; i <= 2; i++) {
            UserRecord doctor = new UserRecord();
            doctor.id = "doctor-" + i;
            doctor.name = i == 1 ? "Dr. Ivanova" : "Dr. Petrov";
            doctor.order = i;
            DatabaseRefs.getChildReference("doctors").child(doctor.id).updateChildren(doctor.toWire().toMap());
        }
        // Lets the queued database writes finish before any screen reads them.
        ShadowLooper.idleMainLooper();
        // Calendar use, both permissions and the provider are all in place before the main screen
        // starts, so the save path finds them.
        new CalendarEventWriter(RuntimeEnvironment.getApplication()).setCalendarUseEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        DeviceCalendar device = Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);

        MainNavigationActivity main = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The calendar tab is found by the fragment tag "f0", and its first week page by pager
        // position 0.
        CalendarTabFragment tab = (CalendarTabFragment) main.getSupportFragmentManager().findFragmentByTag("f0");
        WeekViewFragment week = (WeekViewFragment) tab.pager.findFragment(tab.getChildFragmentManager(), 0);
        LocalDate day = LocalDate.now().plusDays(3);
        Calendar slot = Calendar.getInstance();
        // clear() zeroes every field, including seconds and milliseconds, so the slot is exactly
        // 14:00 three days ahead. Calendar months are 0-based, hence getMonthValue() - 1; June,
        // for example, gives 5.
        slot.clear();
        slot.set(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth(), 14, 0);
        week.onEmptyViewClicked(slot);
        ShadowLooper.idleMainLooper();
        // The week page starts the appointment screen for a result, and this intent carries the
        // tapped slot.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;

        AppointmentActivity activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        activity.binding.editTextClientName.setText("Olga Kern");
        activity.binding.editTextClientPhone.setText("555-0199");
        // Turning the reminder on shows the reminder date-time row.
        activity.binding.switchNotification.performClick();
        assertEquals(android.view.View.VISIBLE, activity.binding.linearLayoutNotificationDateTime.getVisibility());
        // Moves the date to four days ahead, one day past the tapped slot, so the saved date
        // proves that the picker's choice was kept.
        day = day.plusDays(1);
        activity.binding.imageLabelAppointmentDate.performClick();
        DatePickerDialog datePicker = (DatePickerDialog) shownDialog(activity);
        // Selecting a day alone does not update the field; the OK button commits the choice.
        datePicker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        datePicker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        activity.binding.imageLabelAppointmentStartTime.performClick();
        TimePickerDialog timePicker = (TimePickerDialog) shownDialog(activity);
        ((RadialPickerLayout) timePicker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_time_picker))
                .setTime(new Timepoint(15, 30));
        // OK commits 15:30 to the start-time field.
        timePicker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        activity.binding.textViewMaster.performClick();
        ListView doctors = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Positions are offset by one: position 2 selects the second doctor and position 1 the
        // first, as the checks on doctor-2 here and on the first doctor later confirm.
        doctors.performItemClick(null, 2, 2);
        // Calls the menu handler directly with a fake Save item, in place of a toolbar tap.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
        // The screen finishes only after the save has gone through.
        assertTrue(activity.isFinishing());

        // get() returns a task, and after idling its result already holds the whole events node as
        // a map keyed by event id.
        Map<String, Map> events = (Map) DatabaseRefs.getChildReference("events").get().getResult().getValue();
        // There is exactly one event, so the first value in the map is the saved appointment.
        assertEquals(1, events.size());
        Map saved = events.values().iterator().next();
        assertEquals("Olga Kern", saved.get("profile_name"));
        assertEquals(DateUtils.formatDate(day), saved.get("date_event_string"));
        assertEquals(DateUtils.formatTime(java.time.LocalTime.of(15, 30)), saved.get("time_start_string"));
        assertEquals("doctor-2", saved.get("doctor_uuid"));
        // notif_use is a stored number; longValue reads it whatever integer type comes back.
        assertEquals(1L, ((Number) saved.get("notif_use")).longValue());
        // The reminder is set to 15:15 on the picked day, which is the 15:30 start minus 15
        // minutes.
        assertEquals(DateUtils.formatDateTime(day.atTime(15, 15)), saved.get("notif_date_string"));
        // profile_uuid links the event to the patient record created for the new name, and that
        // record holds the phone number.
        Map patient = (Map) DatabaseRefs.getChildReference("patients").child((String) saved.get("profile_uuid")).get().getResult().getValue();
        assertEquals("555-0199", patient.get("phone"));

        ContentValues copy = device.inserted;
        assertEquals("Olga Kern", copy.getAsString(CalendarContract.Events.TITLE));
        // 7 is the _id of the single calendar row the provider returns, so the copy went into that
        // calendar.
        assertEquals(7L, (long) copy.getAsLong(CalendarContract.Events.CALENDAR_ID));

        // Opened again from the list, the saved doctor shows; another doctor picked shows instead.
        String uuid = events.keySet().iterator().next();
        // createIntent with the event key and null opens the existing appointment instead of a new
        // slot.
        AppointmentActivity again = Robolectric.buildActivity(AppointmentActivity.class,
                AppointmentActivity.createIntent(main, uuid, null)).setup().get();
        ShadowLooper.idleMainLooper();
        // The saved doctor_uuid of doctor-2 shows as that doctor's name.
        assertEquals("Dr. Petrov", again.binding.textViewMaster.getText().toString());
        again.binding.textViewMaster.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Position 1 replaces the shown doctor with the first doctor.
        assertEquals("Dr. Ivanova", again.binding.textViewMaster.getText().toString());
    }

    /** The picker the last tap on a date or time field opened. */
    private static androidx.fragment.app.Fragment shownDialog(AppointmentActivity activity) {
        // Idles so the picker's fragment transaction commits, then takes the most recently added
        // fragment, which is expected to be the picker.
        ShadowLooper.idleMainLooper();
        java.util.List<androidx.fragment.app.Fragment> shown = activity.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1);
    }

    /** The device calendar: one calendar of the user's own account; keeps the event inserted. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Holds the values of the most recent insert only; it is package-private so the test can
         * read it.
         */
        ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets the same three columns, but only a query on the calendars URI gets a
         * row; any other URI gets an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "account_name", "ownerAccount"});
            if (uri.equals(CalendarContract.Calendars.CONTENT_URI)) cursor.addRow(new Object[]{7L, "dr@clinic.test", "dr@clinic.test"});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Returns the insert URI with id 70 appended, which gives the caller an event id.
            return ContentUris.withAppendedId(uri, 70);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
