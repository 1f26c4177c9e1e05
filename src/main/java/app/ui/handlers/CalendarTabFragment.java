/*
 * Calendar tab that holds a week page and a month page in a ViewPager2 and keeps their doctor and
 * event data subscribed in the Firebase database. onCreate attaches a listener on the "doctors"
 * child. onViewCreated loads the saved doctor selection into the activity-scoped StateViewModel
 * and builds the pager, and onResume wires the filter button to that selection. loadMonthWindow
 * re-creates the "events" query whenever the requested month leaves the current window, and
 * onDestroy detaches both listeners. Add clicks, visibility changes and doctor selections are
 * passed to whichever page fragment is current.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.callbacks2.ValueEventCallback;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.callbacks2.LicenseCheckListener;
import app.callbacks2.ObjectFunction;
import app.callbacks.SettingsLoader;
import app.databinding.FragmentCalendarTabBinding;
import app.util.ContextUtils;
import app.views.ViewUtils2;

import com.GarlaZo.identist.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;

import java.util.HashMap;
import java.util.Map;

import ui.calendar.FilterListener;

public class CalendarTabFragment extends Fragment implements MonthPageActions, Filterable2, FilterListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so any code that reads it must run while
     * the view exists.
     */
    public FragmentCalendarTabBinding binding;
    public ValueEventCallback doctorsListener;
    public LicenseCheckListener eventsListener;
    /**
     * The month the current events query was built around; it is null until the first
     * loadMonthWindow call, which makes that call always load.
     */
    public YearMonth frameAnchor;
    public Map frameMap;
    public TabPageSelectionHandler pager;
    public DatabaseReference storageRef;
    /**
     * Activity-scoped, so any fragment that requests StateViewModel from the same activity shares
     * the selection kept here.
     */
    public StateViewModel stateViewModel;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // Each view is looked up in turn, and viewId is reassigned before each lookup, so after a
        // failed lookup it still holds the ID of the first missing view, which the exception at
        // the end names.
        View rootView = inflater.inflate(R.layout.fragment_calendar_tab, container, false);
        int viewId = R.id.button_master_filter;
        MaterialButton master = (MaterialButton) ViewUtils2.findChildViewById(rootView, viewId);
        if (master != null) {
            viewId = R.id.imageViewProgress;
            ImageView progress = (ImageView) ViewUtils2.findChildViewById(rootView, viewId);
            if (progress != null) {
                viewId = R.id.toggle_button_group;
                MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) ViewUtils2.findChildViewById(rootView, viewId);
                if (group != null) {
                    viewId = R.id.toggle_button_month;
                    MaterialButton month = (MaterialButton) ViewUtils2.findChildViewById(rootView, viewId);
                    if (month != null) {
                        viewId = R.id.toggle_button_week;
                        MaterialButton week = (MaterialButton) ViewUtils2.findChildViewById(rootView, viewId);
                        if (week != null) {
                            viewId = R.id.viewPager;
                            ViewPager2 pagerView = (ViewPager2) ViewUtils2.findChildViewById(rootView, viewId);
                            if (pagerView != null) {
                                LinearLayout layout = (LinearLayout) rootView;
                                this.binding = new FragmentCalendarTabBinding(layout,
                                        master,
                                        progress,
                                        group,
                                        month,
                                        week,
                                        pagerView);

                                return layout;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is absent; that view's resource name goes into the
        // message.
        String name = rootView.getResources().getResourceName(viewId);

        String message = "Missing required view with ID: ".concat(name);
        throw new NullPointerException(message);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Subscribed once per fragment instance rather than once per view, and removed again in
        // onDestroy.
        this.storageRef = DatabaseRefs.getChildReference("doctors");
        ValueEventCallback contextListener = new ValueEventCallback(
                new ListSnapshotCallback(this), 1);
        this.storageRef.addValueEventListener(this.doctorsListener = contextListener);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getActivity() != null)
            getActivity().setTitle("");
        // Runs on every resume, after onViewCreated has already set stateViewModel and its entries
        // map.
        ContextUtils.setupMasterSelection(requireActivity(),
                binding.filterButton,
                stateViewModel.entries,
                new ListSnapshotCallback(this)
        );
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        StateViewModel model = new ViewModelProvider(requireActivity()).get(StateViewModel.class);
        this.stateViewModel = model;
        // The stored selection is copied into a fresh HashMap, or an empty one when nothing is
        // stored, so entries is never null when onResume reads it.
        Map entries = ContextUtils.readSelection(requireContext());

        model.entries = (entries == null)
                ? new HashMap<>()
                : new HashMap<>(entries);

        // The progress indicator is started and made visible as soon as the view exists;
        // loadMonthWindow only shows it again when asked to.
        ViewUtils2.animateProgress(this, this.binding.progress);
        binding.progress.setVisibility(View.VISIBLE);
        this.pager = new TabPageSelectionHandler(this,
                this,
                binding.viewPager,
                binding.toggleGroup);
        // The week page is added before the month page, and each is tied to its own toggle button.
        pager.addPage(R.string.app_week_calendar,
                binding.weekButton,
                new TabFragmentFactory(3));
        pager.addPage(R.string.app_month_calendar,
                binding.monthButton,
                new FragmentFactory());
        // With a limit of 2 and only two pages, ViewPager2 keeps both page fragments alive when
        // the user switches between them.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setAdapter(this.pager);
        this.binding.filterButton.setOnClickListener(new ClickDispatcher(this, 2));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Either listener may be unset, because the events query exists only after loadMonthWindow
        // has run, so each removal is guarded.
        DatabaseReference docsRef = this.storageRef;
        if (docsRef != null) {
            ValueEventCallback listener = this.doctorsListener;
            if (listener != null)
                docsRef.removeEventListener(listener);

        }
        Query eventsRef = this.eventsQuery;
        if (eventsRef != null) {
            LicenseCheckListener eventListener = this.eventsListener;
            if (eventListener != null)
                eventsRef.removeEventListener(eventListener);

        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view hierarchy, while the fragment itself can live on
        // until onDestroy.
        this.binding = null;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    @Override
    public final void onAddClick(View view) {
        // The current page is found through the pager by the ViewPager2's current index, and the
        // click is passed on only if that page handles add actions.
        Fragment fragment = this.pager.findFragment(
                this.getChildFragmentManager(), this.binding.viewPager.getCurrentItem());
        if (fragment instanceof MonthPageActions) {
            ((MonthPageActions) fragment).onAddClick(view);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Uses the same lookup as onAddClick; a page that is not Filterable2 never receives the
        // change.
        Fragment fragment = this.pager.findFragment(
                this.getChildFragmentManager(),
                this.binding.viewPager.getCurrentItem());
        if (fragment instanceof Filterable2 host) {
            host.onVisibilityChanged(visible);
        }
    }

    /**
     * Takes the display text for the filter button and the chosen doctor's id. The id is stored in
     * the shared model, saved through SettingsLoader, and passed to the page at the pager's
     * selectedIndex if that page accepts text results.
     */
    public final void applySelection(String sigNonce, String uuid) {
        this.binding.filterButton.setText(sigNonce);
        this.stateViewModel.selectedId = uuid;
        SettingsLoader.saveSelectedDoctor(this.getContext(), uuid);
        TabPageSelectionHandler selection = this.pager;
        Fragment someFragment = selection.findFragment(getChildFragmentManager(), selection.selectedIndex);
        if (someFragment instanceof TextResultListener) {
            ((TextResultListener) someFragment).onResult(uuid);
        }
    }

    public final void loadMonthWindow(YearMonth yearMonth, boolean showProgress) {
        LocalDate center;
        logDebug("");
        logDebug("start (new: " + yearMonth + ")");

        String reason;
        YearMonth anchor = frameAnchor;
        if (anchor == null) {
            reason = "init yearMonth";
        } else {
            // The reuse window runs from the anchor minus two months to the anchor plus two, with
            // both ends excluded. For anchor month M, a request for M-1, M or M+1 returns early,
            // while M-2 or M+2 starts a new frame.
            YearMonth backward = anchor.minusMonths(2);
            YearMonth forward = frameAnchor.plusMonths(2);
            if (yearMonth.isAfter(backward) && yearMonth.isBefore(forward)) {
                String reason1 = "return (l: " + backward + ", r: " + forward + ")";
                logDebug(reason1);
                return;
            }
            reason = "new frame (l: " + backward + ", r: " + forward + ")";
        }

        logDebug(reason);
        // The requested month becomes the new anchor; the old anchor is not shifted.
        this.frameAnchor = yearMonth;

        // The old listener is detached first, so only one events listener stays attached to the
        // database.
        if (eventsQuery != null && eventsListener != null) {
            logDebug("remove fb listener");
            eventsQuery.removeEventListener(eventsListener);
        }

        // The query bounds are three months on either side of the first day of the anchor month.
        // That is one month wider on each side than the months that skip a reload.
        center = LocalDate.of(frameAnchor.getYear(), frameAnchor.getMonth(), 1);

        LocalDate backward = center.minusMonths(3);
        LocalDate forward = center.plusMonths(3);

        String startKey = DateUtils.formatDate(backward);
        // Events are ordered by their date string and start at the formatted lower bound. The
        // query sets no end; the upper date is handed to the load task instead.
        eventsQuery = DatabaseRefs.getChildReference("events")
                .orderByChild("date_event_string")
                .startAt(startKey);

        eventsListener = com.bumptech.glide.FirebaseUtils.newLoadTask(
                new ObjectFactory(2),
                new ObjectFunction(forward, 3),
                new ListSnapshotCallback(this));

        // When showProgress is false, the indicator is left as it is.
        if (showProgress) {
            this.binding.progress.setVisibility(View.VISIBLE);
        }

        eventsQuery.addValueEventListener(eventsListener);
        logDebug("!!! add fb listener !!! add fb listener !!! add fb listener !!!");
    }


    public Query eventsQuery;

    public static void logDebug(String message) {
        // The blank check walks the message by code point and advances by Character.charCount, so
        // a surrogate pair is skipped whole; an empty message counts as blank.
        int length = message.length();
        boolean blank = true;
        int index = 0;

        while (index < length) {
            int codePoint = message.codePointAt(index);
            if (!Character.isWhitespace(codePoint)) {
                blank = false;
                break;
            }

            index += Character.charCount(codePoint);
        }

        // Non-blank messages get a timestamp prefix
        if (!blank) {

            message = LocalDateTime
                    .now()
                    .format(DateTimeFormatter.ISO_DATE_TIME)
                    + " "
                    + message;
        }
        // Blank messages are logged unchanged with no timestamp, as with the logDebug("") call at
        // the start of loadMonthWindow.
        Log.d("OMCL", message);
    }
}
