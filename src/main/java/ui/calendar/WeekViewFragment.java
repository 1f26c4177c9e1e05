package ui.calendar;

import android.graphics.RectF;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.GarlaZo.identist.R;
import com.alamkanak.weekview.MonthLoader;
import com.alamkanak.weekview.WeekView;
import com.google.firebase.database.DatabaseReference;

import app.callbacks.Constants;
import app.license.ActionClickListener;
import app.license.LicenseChecks;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.ValueEventCallback;
import app.image2.TimeFormatHandler;
import app.sync.dto.AppointmentRecord;
import app.ui.handlers.ActionButtonModel;
import app.ui.handlers.ItemChoiceDialog;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Week calendar showing seven days. Settings are listened to from onCreate until onDestroy.
 */
public class 
WeekViewFragment extends CalendarFragment implements WeekView.EventClickListener, MonthLoader.MonthChangeListener,
        WeekView.EventLongPressListener, WeekView.EmptyViewClickListener {
    public static final int REQUEST_CODE2;
    /**
     * Lower bound for the hour row height set by adjustHourHeight.
     */
    private final static float MIN_ROW_HEIGHT = 25;

    static {
        REQUEST_CODE2 = 0;

    }

    public ValueEventCallback settingsListener;
    public WeekView weekView;
    public DatabaseReference settingsRef;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the two must stay paired.
        settingsListener = new ValueEventCallback(this, 2);

        settingsRef = DatabaseRefs.getUserRootReference().child("settings");
        settingsRef.addValueEventListener(settingsListener);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_view, container, false);
        weekView = (WeekView) view.findViewById(R.id.weekView);
        return view;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        settingsRef.removeEventListener(settingsListener);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Remembers the first visible day for onResume and onViewCreated. A null day keeps the earlier value.
        if (weekView.getFirstVisibleDay() != null) {
            firstVisibleDate = weekView.getFirstVisibleDay();
        }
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
    public final void onResume() {
        // super.onResume may request a recreate. The saved date is still applied afterwards.
        super.onResume();
        if (firstVisibleDate != null) {
            weekView.goToDate(firstVisibleDate);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        weekView.setOnEventClickListener(this);
        weekView.setMonthChangeListener(this);
        weekView.setEventLongPressListener(this);
        weekView.setEmptyViewClickListener(this);
        // WeekView 1.2.6 moves its first drawing back to the first day of the week plus seven more
        // days (the week before the date gone to). With today as that first day it keeps the date.
        weekView.setFirstDayOfWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        if (firstVisibleDate != null) {
            weekView.goToDate(firstVisibleDate);
        } else {
            weekView.goToDate(Calendar.getInstance());
        }
        weekView.setNumberOfVisibleDays(7);
        // One dip in pixels, e.g. 3 on a density of 3.0. It is used for both the column gap and
        // the hour separator.
        final int column_gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        weekView.setColumnGap(column_gap);
        weekView.setHourSeparatorHeight(column_gap);
        final String language = Locale.getDefault().getLanguage();
        // Only English locales get a 12-hour "h:mm a" format in Locale.US, wrapping the current
        // interpreter. Others keep the default.
        if (language.equals(Locale.ENGLISH.getLanguage())) {
            this.weekView.setDateTimeInterpreter(
                    new TimeFormatHandler(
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
        // The month window is loaded only when the parent fragment is a FilterListener.
        if (getParentFragment() instanceof FilterListener) {
            final FilterListener context = (FilterListener) getParentFragment();
            final Instant instant = calendar.toInstant();
            final LocalDate localDate = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDate();
            // The date's year and month in the system zone choose the window.
            final YearMonth restricted = YearMonth.of(localDate.getYear(), localDate.getMonth());
            context.loadMonthWindow(restricted, true);
        }
        this.weekView.goToDate(calendar);
    }

    public final void onEventDeletedHint(boolean ask) {
        Toast toast = Toast.makeText(getActivity(), R.string.app_long_tap_to_delete, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public final void showEvents(List list) {
        weekView.notifyDatasetChanged();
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
     * Fits the 24 hour rows (the served WeekView always shows the whole day) into the space left
     * after the header (text and its padding). E.g. a height of 1000, deductions of 190 give
     * 33.75, truncated to 33. Results of 25 or less use 25.
     */
    public final void adjustHourHeight() {
        float sumHeight = weekView.getHeight() - (weekView.getTextSize() + 2 * weekView.getHeaderRowPadding() + weekView.getTextSize() / 2.0F),
                rowHeight = sumHeight / 24f;
        if (rowHeight > MIN_ROW_HEIGHT) {
            weekView.setHourHeight((int) rowHeight);
        } else {
            weekView.setHourHeight((int) MIN_ROW_HEIGHT);
        }
    }

    /**
     * A tap on an appointment opens its patient, in the full version only.
     */
    @Override
    public final void onEventClick(com.alamkanak.weekview.WeekViewEvent event, RectF eventRect) {
        if (event instanceof WeekViewEvent) {
            LicenseChecks.runIfFullVersion(getActivity(), new ActivityLauncher(this, ((WeekViewEvent) event).recurringEventId, 0));
        }
    }

    /**
     * A long press offers: open the appointment, copy, repeat and delete.
     */
    @Override
    public final void onEventLongPress(com.alamkanak.weekview.WeekViewEvent event, RectF eventRect) {
        if (event instanceof WeekViewEvent) {
            String eventID = ((WeekViewEvent) event).eventId;
            String recurringEventID = ((WeekViewEvent) event).recurringEventId;
            ItemChoiceDialog.buildChoiceDialog(getActivity(),
                    ActionButtonModel.createTextButton(getActivity(), R.drawable.magnifying_glass, R.string.app_appointment,
                            new ActionClickListener(1, this, eventID, recurringEventID)),
                    ActionButtonModel.createTextButton(getActivity(), R.drawable.copy, R.string.app_copy, new DateActionClickListener(this, eventID, 0)),
                    ActionButtonModel.createTextButton(getActivity(), R.drawable.stack, R.string.app_repeat, new DateActionClickListener(this, eventID, 1)),
                    ActionButtonModel.createDeleteButton(getActivity(), new DateActionClickListener(this, eventID, 2)))
                    .show();
        }
    }

    /**
     * A tap on an empty hour makes a new appointment there.
     */
    @Override
    public final void onEmptyViewClicked(Calendar time) {
        addEvent((Calendar) time.clone());
    }

    /**
     * The appointments of the asked month (month 1-based) for the chosen doctor (query; null: all).
     * The tab host is asked to load the months around it first.
     */
    @Override
    public final List<? extends com.alamkanak.weekview.WeekViewEvent> onMonthChange(int newYear, int newMonth) {
        if (getParentFragment() instanceof FilterListener) {
            ((FilterListener) getParentFragment()).loadMonthWindow(YearMonth.of(newYear, newMonth), false);
        }
        List<WeekViewEvent> result = new ArrayList<>();
        if (events != null) {
            for (Object item : events) {
                AppointmentRecord event = (AppointmentRecord) item;
                if (event.eventDate != null && event.eventDate.getYear() == newYear && event.eventDate.getMonthValue() == newMonth
                        && (query == null || query.equals(event.doctorUuid))) {
                    result.add(toWeekEvent(event));
                }
            }
        }
        return result;
    }

    public final WeekViewEvent toWeekEvent(AppointmentRecord event) {
        String title = event.clientName;
        String subTitle = event.note;
        LocalDateTime start = LocalDateTime.of(event.eventDate, event.startTime);
        LocalDateTime end = LocalDateTime.of(event.eventDate, event.endTime);
        // Names are crossed: startTimeCal holds the end and endTimeCal the start. The constructor
        // below therefore still receives start first, then end.
        Date startTime = Date.from(end.atZone(ZoneId.systemDefault()).toInstant());
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTime(startTime);
        Date endTime = Date.from(start.atZone(ZoneId.systemDefault()).toInstant());
        Calendar endTimeCal = Calendar.getInstance();
        endTimeCal.setTime(endTime);
        WeekViewEvent weekViewEvent = new WeekViewEvent(
                title, // title
                subTitle,
                endTimeCal, // startTime
                startTimeCal // end
        );
        // color must be a valid index into Constants.COLORS.
        weekViewEvent.setColor(getResources().getColor(Constants.COLORS[event.color]));
        weekViewEvent.eventId = event.id;
        weekViewEvent.recurringEventId = event.profileUuid;
        weekViewEvent.note = event.note;
        return weekViewEvent;
    }

}
