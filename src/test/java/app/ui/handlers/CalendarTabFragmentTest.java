/*
 * Robolectric tests that seed the signed-in user's Firebase data, start the main navigation screen
 * and inspect the calendar tab found under fragment tag "f0". The first test records every text
 * and rounded rectangle the week view draws onto an offscreen canvas. It then checks where the
 * single appointment's rectangle sits relative to the drawn day and hour labels, and checks the
 * month page's list for the tapped day. The second test calls the week page's long-press handler
 * directly and follows the started intent into the appointment screen. Each step that posts work
 * is followed by idling the main looper, so queued callbacks and listeners run before the
 * assertions.
 */
package app.ui.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.AppointmentActivity;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.alamkanak.weekview.WeekView;
import com.bumptech.glide.FirebaseUtils;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.calendar.ui.CalendarFragment;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.format.Formatters;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.PatientSync;
import ui.calendar.WeekViewFragment;

/**
 * The calendar tab (page 0 of the main screen): an appointment stored under the user's events is
 * drawn on the week page in its day's column and hours and, on the month page, listed under its
 * day; the week page's long press on it offers "Appointment", which opens it in the appointment
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabFragmentTest {
    @Test
    public void showsTheDaysAppointmentsOnWeekAndMonthPages() {
        // The account is created before seeding, so the events written next belong to the same
        // user whose calendar the screen later reads.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.calendartab@clinic.test", "secret77");
        // Today is used so the appointment falls in the week page's visible days and its column
        // can be matched against the date label for Calendar.getInstance() below.
        LocalDate day = LocalDate.now();
        AppointmentRecord record = new AppointmentRecord();
        record.id = "appointment-1";
        record.clientName = "Anna Berg";
        record.eventDate = day;
        record.startTime = LocalTime.of(10, 0);
        record.endTime = LocalTime.of(10, 30);
        // The record is stored as its wire map under events/<id>, the same node the tab loads its
        // appointments from.
        DatabaseRefs.getChildReference("events").child(record.id).updateChildren(record.toWire().toMap());

        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // "f0" is the tag FragmentStateAdapter gives the item with id 0, here the calendar tab.
        CalendarTabFragment tab = (CalendarTabFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");

        // Page 0 of the tab's inner pager is the week page and page 1 is the month page.
        WeekViewFragment week = (WeekViewFragment) tab.pager.findFragment(tab.getChildFragmentManager(), 0);
        WeekView view = week.weekView;
        // What the week view draws: day and hour labels where they stand, and the appointments.
        Map<String, PointF> labels = new HashMap<>();
        // Appointments are the only shapes this test captures, so every rounded rectangle the week
        // view draws counts as one.
        List<RectF> appointments = new ArrayList<>();
        // The bitmap is sized to the view so draw works within the laid-out bounds; the canvas
        // subclass captures calls instead of needing pixel checks. Labels are keyed by text, so a
        // label drawn twice keeps only its last position.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                labels.put(text, new PointF(x, y));
            }

            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // A copy is stored so the recorded bounds stay fixed even if the caller reuses the
                // same RectF object.
                appointments.add(new RectF(rect));
            }
        });
        // Exactly one rectangle means the seeded appointment is drawn once and nothing else is
        // drawn as a rounded rectangle.
        assertEquals(1, appointments.size());
        RectF drawn = appointments.get(0);
        Calendar date = Calendar.getInstance();
        // The label nearest the rectangle's horizontal centre must be today's day label, i.e. the
        // appointment is in today's column.
        assertEquals(view.getDateTimeInterpreter().interpretDate(date), nearest(labels, drawn.centerX(), true));
        assertEquals(view.getDateTimeInterpreter().interpretTime(10), nearest(labels, drawn.top, false));
        // A 10:00–10:30 appointment ends below the 10 o'clock label and above the 11 o'clock one;
        // labels.get needs both hour labels to have been drawn.
        assertTrue(drawn.bottom > labels.get(view.getDateTimeInterpreter().interpretTime(10)).y);
        assertTrue(drawn.bottom < labels.get(view.getDateTimeInterpreter().interpretTime(11)).y);
        // Exactly one calendar-mode item shows the toolbar carries the week page's menu once, not
        // stacked with the month page's.
        assertEquals(1, calendarModeItems(activity));

        tab.binding.monthButton.performClick();
        ShadowLooper.idleMainLooper();
        CalendarFragment month = (CalendarFragment) tab.pager.findFragment(tab.getChildFragmentManager(), 1);
        // The day's cell is found by its day-of-month text and clicked, which fills the list below
        // the calendar with that day's appointments.
        dayCell(month.binding.calendar, String.valueOf(day.getDayOfMonth())).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = month.binding.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        // Switching pages must still leave a single calendar-mode item in the toolbar.
        assertEquals(1, calendarModeItems(activity));
    }

    /** The toolbar holds the menu of the page shown only. */
    private static int calendarModeItems(MainNavigationActivity activity) {
        int count = 0;
        // Counts items by id across the whole menu: 0 means the item is missing and 2 or more
        // means duplicated menus.
        for (int i = 0; i < activity.binding.toolbar.getMenu().size(); i++) {
            if (activity.binding.toolbar.getMenu().getItem(i).getItemId() == R.id.action_calendar_mode) count++;
        }
        return count;
    }

    /** The label drawn nearest to x (across) or to y (down). */
    private static String nearest(Map<String, PointF> labels, float at, boolean across) {
        String found = null;
        // Starting at Float.MAX_VALUE lets the first label always win the first comparison; an
        // empty map returns null, and on a tie the label met first in HashMap order is kept.
        float distance = Float.MAX_VALUE;
        for (Map.Entry<String, PointF> label : labels.entrySet()) {
            // Example: labels at x=100 and x=220 with at=205 give distances 105 and 15, so the
            // second label is returned.
            float to = Math.abs((across ? label.getValue().x : label.getValue().y) - at);
            if (to < distance) {
                distance = to;
                found = label.getKey();
            }
        }
        return found;
    }

    @Test
    public void longPressAppointmentOpensItInTheAppointmentScreen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.calendarpress@clinic.test", "secret77");
        // Writes today's date as the user's subscription date, the same setup that marks a paying
        // user in the patients tab tests.
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        // The patient is saved under key "p3", the key the appointment's profileUuid points to, so
        // the appointment screen can resolve its patient.
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients"), "p3", uuid -> {
            PatientSync p = new PatientSync(); p.uuid = uuid; p.name = "Karl Lind"; return p; });
        // Day 12 exists in every month, so the date stays inside the current month that
        // onMonthChange is asked for below.
        LocalDate day = LocalDate.now().withDayOfMonth(12);
        AppointmentRecord record = new AppointmentRecord();
        record.id = "appointment-2";
        record.clientName = "Karl Lind";
        record.profileUuid = "p3";
        record.eventDate = day;
        record.startTime = LocalTime.of(11, 0);
        record.endTime = LocalTime.of(11, 45);
        DatabaseRefs.getChildReference("events").child(record.id).updateChildren(record.toWire().toMap());

        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CalendarTabFragment tab = (CalendarTabFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
        WeekViewFragment week = (WeekViewFragment) tab.pager.findFragment(tab.getChildFragmentManager(), 0);
        // The handlers are called directly instead of simulating a touch: onMonthChange(year,
        // month) supplies the month's events, and the first one is long-pressed with an empty
        // RectF as its bounds.
        week.onEventLongPress(week.onMonthChange(day.getYear(), day.getMonthValue()).get(0), new RectF());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // Appointment
        ShadowLooper.idleMainLooper();

        // The intent is taken from the main screen's started activities and then used to build the
        // appointment screen, so its extras reach it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), intent.getComponent().getClassName());
        AppointmentActivity appointment = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Karl Lind", appointment.binding.editTextClientName.getText().toString());
        // The end time must show 11:45 formatted by the app's TIME_FORMATTER.
        assertEquals(Formatters.TIME_FORMATTER.format(record.endTime), appointment.binding.imageLabelAppointmentEndTime.getBottomText());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; it returns
     * null when none matches.
     */
    private static View dayCell(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) child).getText())) {
                // The day cell is taken as the view two levels above its number label, and that is
                // the view clicked.
                return (View) child.getParent().getParent();
            }
            if (child instanceof ViewGroup) {
                View found = dayCell((ViewGroup) child, text);
                // A match from a nested group ends the search, so the first match in depth-first
                // order wins.
                if (found != null) return found;
            }
        }
        return null;
    }
}
