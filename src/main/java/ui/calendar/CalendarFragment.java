/*
 * Shared base for the calendar views: it keeps the first visible date across recreation, snapshots
 * the time zone so a zone or daylight change recreates the activity, opens the main preferences
 * and holds the doctor filter and event list. Subclasses supply the visible calendar and the
 * drawing; new appointments pass the full-version check.
 */
package ui.calendar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.GarlaZo.identist.R;

import app.dispatch.DispatchRunnable;
import app.license.LicenseChecks;
import app.ui.handlers.MenuItemClickHandler;
import app.ui.handlers.MonthPageActions;
import app.ui.handlers.TextResultListener;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public abstract class CalendarFragment extends Fragment implements MonthPageActions, TextResultListener {
    public static final int REQUEST_CODE;
    public SharedPreferences prefs;
    /**
     * Read back in onCreate; WeekViewFragment refreshes it in onPause and goes to it in onResume
     * and onViewCreated.
     */
    public Calendar firstVisibleDate;
    public boolean inDaylightTime;
    public int rawOffset;

    public final DateTimeFormatter monthFormatter = DateTimeFormatter.ofPattern("MMM");
    /**
     * Doctor uuid that WeekViewFragment matches against each record's doctorUuid; null shows every
     * doctor.
     */
    public String query;
    /**
     * Raw list; WeekViewFragment casts each item to AppointmentRecord.
     */
    public List events;
    public ActivityResultLauncher launcher;

    static {
        REQUEST_CODE = 0;
    }

    public CalendarFragment() {}

    public CalendarFragment(int contentLayoutId) {
        super(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            // A bundle without the key falls back to now.
            long time = savedInstanceState.getLong("FIRST_VISIBLE_DATE_KEY",
                    System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            firstVisibleDate = calendar;
        }
        final TimeZone tz = TimeZone.getDefault();

        // Snapshot compared in onResume to detect a zone or daylight change.
        inDaylightTime = tz.inDaylightTime(new Date());
        rawOffset = tz.getRawOffset();

        // ReviewRequester reads and writes its review times in this file.
        prefs = requireActivity().getApplicationContext()
                .getSharedPreferences("main_prefs", 0);

        // Registered in onCreate, before the fragment starts, as the AndroidX result API requires.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();

        // The launcher's result goes to a kind-0 ReviewRequester, which runs the review check.
        launcher = registerForActivityResult(contract, new ReviewRequester(this, 0));

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        TimeZone tz = TimeZone.getDefault();

        // the time zone or daylight saving changed while away
        if (rawOffset != tz.getRawOffset() || inDaylightTime != tz.inDaylightTime(new Date())) {
            // Recreating rebuilds the fragment, so onCreate takes a fresh zone snapshot; the title
            // below is still set for this instance.
            requireActivity().recreate();
        }
        if (getVisibleCalendar() != null) {
            int year = getVisibleCalendar().get(Calendar.YEAR);
            // Calendar months count from 0 and YearMonth from 1, so a MONTH of 0 becomes 1 for
            // January.
            int month = getVisibleCalendar().get(Calendar.MONTH) + 1;

            if (getActivity() != null) {
                getActivity().setTitle(formatMonth(YearMonth.of(year, month)));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Calendar visible = getVisibleCalendar();
        if (visible != null) {
            // Same key that onCreate reads back.
            outState.putLong("FIRST_VISIBLE_DATE_KEY", visible.getTimeInMillis());
        }
    }


    public abstract Calendar getVisibleCalendar();

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main_calendar, menu);
        MenuItem menuItem = menu.findItem(R.id.action_calendar_mode);
        menuItem.setOnMenuItemClickListener(new MenuItemClickHandler(this, 2));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * ReviewRequester calls this with the picked day at 00:00.
     */
    public abstract void setVisibleDate(Calendar calendar);

    @Override
    public void onAddClick(View v) {
        Calendar calendar = Calendar.getInstance();
        // A new appointment at now, and only in the full version.
        addEvent(calendar);
    }

    public abstract void showEvents(List events);

    public final String formatMonth(YearMonth yearMonth) {
        // The MMM formatter took its locale when the field was built; Locale.getDefault here only
        // affects the digits of the year.
        return String.format(
                Locale.getDefault(),
                "%s, %d",
                monthFormatter.format(yearMonth),
                yearMonth.getYear()
        );
    }


    public final void addEvent(Calendar calendar) {
        // The calendar goes unchanged into DispatchRunnable kind 23; WeekViewFragment passes a
        // clone of the tapped time so the view's own Calendar is not shared.
        LicenseChecks.runIfFullVersion(requireActivity(), new DispatchRunnable(23,this, calendar));
    }

    public void setQuery(String query) {
        this.query = query;
    }
}
