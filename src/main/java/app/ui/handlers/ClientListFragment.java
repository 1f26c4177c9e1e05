/*
 * Shows the patients list from the "patients" database child in a RecyclerView, with a total-count
 * label above it. The reference is set in onCreate, the binding in onCreateView and the adapter in
 * onViewCreated. onResume starts the adapter listening, and onDestroyView stops it and drops the
 * binding. The profile count stored in shared preferences decides whether the label first reads
 * zero or "loading", and saveProfileCount refreshes both the stored count and the label. Adding a
 * client passes a full-version check before the client screen is launched for a result.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.ClientActivity;
import com.google.firebase.database.DatabaseReference;

import java.util.Locale;

import app.callbacks.ImagePickerContract;
import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.databinding.FragmentClientListBinding;
import app.license.LicenseChecks;
import app.listing.LongClickListener;
import app.views.ViewUtils2;

public class ClientListFragment extends SearchableFragment
        implements MonthPageActions, Filterable2 {
    public static final int DEFAULT_VALUE = 0;
    public TypedListAdapter adapter;
    public DatabaseReference reference;
    public FragmentClientListBinding binding;
    public final androidx.activity.result.ActivityResultLauncher launcher;

    public ClientListFragment() {
        ImagePickerContract contract = new ImagePickerContract(new ObjectFactory(17), 0);
        // The launcher is registered in the constructor because registering for an activity result
        // after the fragment has been created throws.
        launcher = registerForActivityResult(contract, new ChildSyncHandler(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reference = DatabaseRefs.getChildReference("patients");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().setTitle("");
        }
        // Listening restarts only when the adapter exists and lacks a listener or a query, so an
        // adapter that already has both is left as it is.
        if (adapter != null && (adapter.listener == null || adapter.query == null)) {
            adapter.startListening(new ObjectFactory(16), reference);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped here. showTotal, getFilterable and onViewCreated all dereference it, so they
        // must not run after this.
        binding = null;
        if (adapter != null) {
            adapter.stopListening();
        }

    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View view = inflater.inflate(R.layout.fragment_client_list, container, false);
        FrameLayout layout = (FrameLayout) view;
        int id = R.id.rv;
        // The required children are checked in turn and id follows the one being checked, so the
        // exception names the first missing view.
        RecyclerView recyclerView = (RecyclerView) ViewUtils2.findChildViewById(view, R.id.rv);
        if (recyclerView != null) {
            id = R.id.textViewTotalPatients;
            TextView textView = (TextView) ViewUtils2.findChildViewById(view, R.id.textViewTotalPatients);
            if (textView != null) {
                binding = new FragmentClientListBinding(layout, recyclerView, textView);
                binding.totalText.setText(R.string.loading);
                return binding.root;
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        binding.recyclerView.setLayoutManager(layoutManager);
        // A stored count below 1, including the default 0 on a first run, shows a total of 0 at
        // once. Otherwise the loading text stays until saveProfileCount writes a total.
        if (SettingsLoader.getPreferences(requireActivity()).getInt("profiles_count", 0) < 1) {
            showTotal(0);
        } else {
            binding.totalText.setText(R.string.loading);
        }


        // The fragment backs the click, long-click and change handlers through separate
        // ChildSyncHandler instances. The long-click handler is wrapped in a LongClickListener
        // together with the adapter.
        adapter = new TypedListAdapter(binding.recyclerView, 1);
        adapter.layoutMode = 2;
        adapter.loadCallback = new androidx.recyclerview.widget.ListChangedCallback(this, 3);
        adapter.clickListener = new ChildSyncHandler(this);
        ChildSyncHandler listener = new ChildSyncHandler(this);
        adapter.itemEventRouter = new LongClickListener(adapter, listener, 0);

        adapter.changeListener = new ChildSyncHandler(this);
        binding.recyclerView.setAdapter(adapter);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Formats with the default locale, e.g. the profiles label followed by a space and 42.
     */
    public final void showTotal(long total) {
        String label = String.format(Locale.getDefault(),
                "%s %d", getString(R.string.app_total_profiles), total);
        binding.totalText.setText(label);
    }

    @Override
    public void onAddClick(View button) {
        // The client screen opens only if the full-version check runs the lambda. Its result goes
        // to the handler registered in the constructor.
        LicenseChecks.runIfFullVersion(getActivity(),
                () -> launcher.launch(new Intent(getActivity(), ClientActivity.class)));
    }

    /**
     * The stored count is rewritten only when the adapter has at least one item and the count
     * differs, so an empty list never overwrites an earlier count. Example: stored 5 and 0 items
     * keeps 5 in preferences, while the label shows 0.
     */
    public static void saveProfileCount(ClientListFragment fragment) {
        long total = 0;
        if (fragment.adapter != null) {
            total = fragment.adapter.getItemCount();
        }
        var context = fragment.getContext();
        int count = fragment.adapter.getItemCount();
        if (count > 0) {
            SharedPreferences prefs = SettingsLoader.getPreferences(context);
            int existingCount = prefs.getInt("profiles_count", 0);
            if (existingCount != count) {
                prefs.edit().putInt("profiles_count", count).apply();
            }
        }
        fragment.showTotal(total);
    }

    @Override
    public Filterable getFilterable() {
        // Returns whatever adapter the RecyclerView currently holds, cast to Filterable.
        return (Filterable) binding.recyclerView.getAdapter();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Every call toggles the adapter's selectable state; the visible flag is not read.
        if (adapter != null) {
            adapter.toggleSelectable();
        }
    }
}
