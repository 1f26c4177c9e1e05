package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import app.callbacks.ImagePickerContract;
import app.callbacks.ModelFactory;
import app.license.LicenseChecks;
import lists.AppointmentListAdapter;

// The visits page of the appointments tab: the appointments of the doctor chosen in the shared
// view model, by date. A tap edits one, a long press deletes it, the add button makes a new one.
public class AppointmentsFragment extends SearchableFragment
        implements MonthPageActions, Filterable2, TextResultListener {

    public static final int DEFAULT_ID = 0;

    public AppointmentListAdapter adapter;
    public StateViewModel viewModel;
    public ActivityResultLauncher appointmentLauncher;
    public ActivityResultLauncher launcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppointmentActivity answers with the saved appointment; the row is refreshed from it.
        appointmentLauncher = registerForActivityResult(new ImagePickerContract(new ModelFactory(2), 0), new ItemActionHandler(this, 0));
        launcher = registerForActivityResult(new ImagePickerContract(new ModelFactory(2), 0), new ItemActionHandler(this, 0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_appointments, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(StateViewModel.class);
        RecyclerView recyclerView = view.findViewById(R.id.rvVisits);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // The rows of the month page's day list: the visit's time, a copy and a repeat icon.
        adapter = new AppointmentListAdapter(recyclerView, 1);
        adapter.layoutMode = 2;
        adapter.clickListener = new ItemActionHandler(this, 0);
        adapter.setOnEventsLoadedListener(new ItemActionHandler(this, 2));
        adapter.onEventInCalendarClickListener = new ItemActionHandler(this, 1);
        adapter.setLongClickListener(new ItemActionHandler(this, 0));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening starts once per view; a changed doctor restarts it in onResult.
        if (adapter != null && adapter.query == null) {
            new AppointmentTask(this, 0).run();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.stopListening();
        }
    }

    @Override
    public void onAddClick(View view) {
        LicenseChecks.runIfFullVersion(getActivity(), new AppointmentTask(this, 1));
    }

    @Override
    public void onResult(String doctorUuid) {
        if (adapter != null) {
            adapter.stopListening();
            new AppointmentTask(this, 0).run();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (adapter != null) {
            adapter.toggleSelectable();
        }
    }

    @Override
    public Filterable getFilterable() {
        return adapter;
    }
}
