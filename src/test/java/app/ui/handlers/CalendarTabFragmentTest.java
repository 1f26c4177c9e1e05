package app.ui.handlers;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.ui.AppointmentActivity;
import com.GarlaZo.identist.ui.MainNavigationActivity;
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
import java.util.List;

import app.calendar.ui.CalendarFragment;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.format.Formatters;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.PatientSync;
import ui.calendar.WeekViewFragment;

/**
 * The calendar tab (page 0 of the main screen): an appointment stored under the user's events shows
 * on the week page as a week event and, on the month page, in the list of its day; the week page's
 * long press on it offers "Appointment", which opens it in the appointment screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabFragmentTest {
    @Test
    public void showsTheDaysAppointmentsOnWeekAndMonthPages() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.calendartab@clinic.test", "secret77");
        LocalDate day = LocalDate.now().withDayOfMonth(10);
        AppointmentRecord record = new AppointmentRecord();
        record.id = "appointment-1";
        record.clientName = "Anna Berg";
        record.eventDate = day;
        record.startTime = LocalTime.of(10, 0);
        record.endTime = LocalTime.of(10, 30);
        DatabaseRefs.getChildReference("events").child(record.id).updateChildren(record.toWire().toMap());

        MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        CalendarTabFragment tab = (CalendarTabFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");

        WeekViewFragment week = (WeekViewFragment) tab.pager.findFragment(tab.getChildFragmentManager(), 0);
        List<? extends com.alamkanak.weekview.WeekViewEvent> events = week.onMonthChange(day.getYear(), day.getMonthValue());
        assertEquals(1, events.size());
        assertEquals("Anna Berg", events.get(0).getName());
        assertEquals(10, events.get(0).getStartTime().get(java.util.Calendar.HOUR_OF_DAY));

        tab.binding.monthButton.performClick();
        ShadowLooper.idleMainLooper();
        CalendarFragment month = (CalendarFragment) tab.pager.findFragment(tab.getChildFragmentManager(), 1);
        dayCell(month.binding.calendar, "10").performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = month.binding.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void longPressAppointmentOpensItInTheAppointmentScreen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.calendarpress@clinic.test", "secret77");
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        FirebaseUtils.saveRecord(DatabaseRefs.getChildReference("patients"), "p3", uuid -> {
            PatientSync p = new PatientSync(); p.uuid = uuid; p.name = "Karl Lind"; return p; });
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
        week.onEventLongPress(week.onMonthChange(day.getYear(), day.getMonthValue()).get(0), new RectF());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // Appointment
        ShadowLooper.idleMainLooper();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentActivity.class.getName(), intent.getComponent().getClassName());
        AppointmentActivity appointment = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Karl Lind", appointment.binding.editTextClientName.getText().toString());
        assertEquals(Formatters.TIME_FORMATTER.format(record.endTime), appointment.binding.imageLabelAppointmentEndTime.getBottomText());
    }

    private static View dayCell(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) child).getText())) {
                return (View) child.getParent().getParent();
            }
            if (child instanceof ViewGroup) {
                View found = dayCell((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
