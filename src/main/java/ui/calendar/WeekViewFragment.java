package ui.calendar;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.GarlaZo.identist.R;
import com.alamkanak.weekview.WeekView1;
import com.google.firebase.database.DatabaseReference;

import app.callbacks.Constants;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.ValueListener;
import app.image2.MultiTaskHandler;
import app.model.Appointment;
import app.ui.handlers.CalendarTabFragment;

import i3.i_2;
import i3.j_2;
import i3.k_2;
import i3.l_2;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Objects;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Week calendar showing seven days. Settings are listened to from F until I.
 */
public class 
WeekViewFragment extends CalendarFragment implements k_2, i3.b_2, l_2, j_2, i_2 {
    public static final int REQUEST_CODE2;
    /**
     * Lower bound for the hour row height set by adjustHourHeight.
     */
    private final static float MIN_ROW_HEIGHT = 25;

    static {
        REQUEST_CODE2 = 0;

    }

    public ValueListener settingsListener;
    public WeekView1 weekView;
    public DatabaseReference settingsRef;

    @Override
    public final void F(Bundle savedInstanceState) {
        super.F(savedInstanceState);
        // Registered here and removed in I, so the two must stay paired.
        settingsListener = new ValueListener(this, 2);

        settingsRef = DatabaseRefs.getUserRootReference().l("settings");
        settingsRef.c(settingsListener);
    }

    @Override
    public final View H(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_view, container, false);
        weekView = (WeekView1) view.findViewById(R.id.weekView);
        return view;
    }

    @Override
    public final void I() {
        O = true;
        settingsRef.g(settingsListener);
    }

    @Override
    public final void O() {
        O = true;
        // Remembers the first visible day for R and V. A null day keeps the earlier value.
        if (weekView.getFirstVisibleDay() != null) {
            firstVisibleDate = weekView.getFirstVisibleDay();
        }
    }

    @Override
    public final void M() {
    }

    @Override
    public final Calendar getVisibleCalendar() {
        // Falls back to now before the view exists or has a day. A new Calendar is returned each
        // time.
        if (weekView != null && weekView.getFirstVisibleDay() != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(weekView.getFirstVisibleDay().getTime());
            return calendar;
        }
        return Calendar.getInstance();
    }

    @Override
    public final void R() {
        // super.R may request a recreate. The saved date is still applied afterwards.
        super.R();
        if (firstVisibleDate != null) {
            weekView.j(firstVisibleDate);
        }
    }

    @Override
    public final void V(View view) {
        weekView.setOnEventClickListener(this);
        weekView.setMonthChangeListener(this);
        weekView.setEventLongPressListener(this);
        weekView.setEmptyViewClickListener(this);
        if (firstVisibleDate != null) {
            weekView.j(firstVisibleDate);
        } else {
            weekView.j(Calendar.getInstance());
        }
        weekView.setNumberOfVisibleDays(7);
        // One dip in pixels, e.g. 3 on a density of 3.0. It is used for both the column gap and
        // the hour separator.
        final int column_gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, v().getDisplayMetrics());
        weekView.setColumnGap(column_gap);
        weekView.setHourSeparatorHeight(column_gap);
        weekView.setAutoLimitTime(false);
        final String language = Locale.getDefault().getLanguage();
        // Only English locales get a 12-hour "h:mm a" format in Locale.US, wrapping the current
        // interpreter. Others keep the default.
        if (language.equals(Locale.ENGLISH.getLanguage())) {
            this.weekView.setDateTimeInterpreter(
                    new MultiTaskHandler(
                            18,
                            this,
                            weekView.getDateTimeInterpreter(),
                            DateTimeFormatter.ofPattern("h:mm a", Locale.US)
                    )
            );
        }
    }


    @Override
    public final void onResult(String query) {
        setQuery(query);
        showEvents(events);
    }

    @Override
    public final void setVisibleDate(Calendar calendar) {
        // The month window is loaded only when E is a FilterListener, and the cast also requires E
        // to be a CalendarTabFragment.
        if (E instanceof FilterListener) {
            final FilterListener context = (FilterListener) E;
            final Instant instant = calendar.toInstant();
            final LocalDate localDate = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).b();
            // The date's year and month in the system zone choose the window.
            final YearMonth restricted = YearMonth.of(localDate.getYear(), localDate.getMonth());
            ((CalendarTabFragment) context).loadMonthWindow(restricted, true);
        }
        this.weekView.j(calendar);
    }

    @Override
    public final void onEventDeletedHint(boolean ask) {
        Toast toast = Toast.makeText(p(), R.string.app_long_tap_to_delete, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public final void showEvents(List list) {
        com.GarlaZo.identist.R = true;
        weekView.invalidate();
    }

    @Override
    public final void setQuery(String query) {
        // Redraws only when the query really changes. Two nulls count as equal.
        if (!Objects.equals(this.query, query)) {
            this.query = query;
            showEvents(this.events);
        } else {
            this.query = query;
        }
    }

    /**
     * Fits the rows between f1 and g1 into the space left after the header parts. E.g. a height of
     * 1000, deductions of 190 and 16 rows give 50.625, truncated to 50. Results of 25 or less use
     * 25. Min, max and current height are set equal, so the height is fixed.
     */
    public final void adjustHourHeight() {
        float sumHeight = weekView.getHeight() - (weekView.s + 2 * weekView.n0 + weekView.p / 2.0F + weekView.A),
                rowHeight = sumHeight / ((float) (weekView.g1 - weekView.f1));
        if (rowHeight > MIN_ROW_HEIGHT) {
            weekView.setMinHourHeight((int) rowHeight);
            weekView.setMaxHourHeight((int) rowHeight);
            weekView.setHourHeight((int) rowHeight);
        } else {
            weekView.setMinHourHeight((int) MIN_ROW_HEIGHT);
            weekView.setMaxHourHeight((int) MIN_ROW_HEIGHT);
            weekView.setHourHeight((int) MIN_ROW_HEIGHT);
        }
    }

    public final WeekViewEvent toWeekEvent(Appointment event) {
        String title = event.title;
        String subTitle = event.subtitle;
        LocalDateTime start = LocalDateTime.of(event.date, event.startTime);
        LocalDateTime end = LocalDateTime.of(event.date, event.endTime);
        // Names are crossed: startTimeCal holds the end and endTimeCal the start. The constructor
        // below therefore still receives start first, then end.
        Date startTime = Date.from(end.p(ZoneId.systemDefault()).toInstant());
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTime(startTime);
        Date endTime = Date.from(start.p(ZoneId.systemDefault()).toInstant());
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTime(endTime);
        WeekViewEvent weekViewEvent = new WeekViewEvent(
                title, // title
                subTitle,
                endTimeCal, // startTime
                startTimeCal // end
        );
        // colorIndex must be a valid index into Constants.COLORS.
        weekViewEvent.f = v().getColor(Constants.COLORS[event.colorIndex]);
        weekViewEvent.location = event.location;
        weekViewEvent.note = event.note;
        return weekViewEvent;
    }

}
