/*
 * Lists expenses in a RecyclerView through an ItemViewAdapter2 bound to the database's expenses
 * reference, filtered by the doctor selected in the activity-scoped StateViewModel. onViewCreated
 * builds the adapter, and onResume binds a query when none is bound yet or rebinds it when
 * viewModel.selectedId has changed. onResult is the entry point for a new selection. doctorUuid
 * records the selection the live query was built from and is compared with each new id so the same
 * selection is not reloaded. The add action goes through the full-version check, and search
 * filtering goes to the adapter.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import app.callback.ForwardingCallback;
import app.databinding.FragmentCostListBinding;
import app.license.LicenseChecks;
import app.callbacks2.DatabaseRefs;
import app.views.ViewUtils2;

import java.util.Objects;

public class CostListFragment extends SearchableFragment implements MonthPageActions, Filterable2, TextResultListener
{
    public static final int DEFAULT_VALUE = 0;

    public ItemViewAdapter2 adapter;
    /**
     * Selection the current query was built from; null until the first load.
     */
    public String doctorUuid;

    public FragmentCostListBinding binding;
    public StateViewModel viewModel;


    public CostListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_cost_list, container, false);

        // id follows the lookup in progress, so the exception names the first missing view.
        int id = R.id.main_layout;
        LinearLayout mainLayout = (LinearLayout) ViewUtils2.findChildViewById(view, R.id.main_layout);
        if (mainLayout != null) {
            id = R.id.recycler_view;
            RecyclerView tabRecycler = (RecyclerView) ViewUtils2.findChildViewById(view, R.id.recycler_view);
            if (tabRecycler != null) {
                binding = new FragmentCostListBinding((LinearLayout) view, mainLayout, tabRecycler);
                return binding.root;
            }
        }

        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        androidx.fragment.app.FragmentActivity activity = requireActivity();
        viewModel = new ViewModelProvider(activity).get(StateViewModel.class);

        // Item clicks go through ForwardingCallback kind 6 and long clicks through
        // RowDeleteListener kind 5.
        adapter = new ItemViewAdapter2(binding.recyclerView, 2);
        adapter.clickListener = new ForwardingCallback(this, 6);
        adapter.setLongClickListener(new com.google.crypto.tink.aead.RowDeleteListener(5));

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // adapter is null if onViewCreated never ran; otherwise its query is stopped before
        // binding is released.
        if (adapter != null) {
            adapter.stopListening();
        }

        // binding is null from here on, so any later use of binding.recyclerView would throw.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reload when the adapter has not been bound to a query yet
        if (adapter != null && !(adapter.listener != null && adapter.query != null)) {

            loadExpenses();
        }
        else if (!Objects.equals(doctorUuid, viewModel.selectedId)) {

            onResult(viewModel.selectedId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResult(String data) {

        // Objects.equals treats two nulls as the same selection. data is only compared:
        // loadExpenses builds its query from viewModel.selectedId, so the query follows the view
        // model's value. The old query is stopped and its rows cleared before the new one starts.
        if (!Objects.equals(doctorUuid, data)) {
            if (adapter != null) {
                adapter.stopListening();
                adapter.clearItems();
            }

            loadExpenses();
        }
    }

    public void loadExpenses() {
        if (adapter != null) {

            // doctorUuid is updated before binding so the comparisons in onResume() and onResult see the
            // selection this query uses. A null or empty uuid binds the whole expenses reference;
            // any other value adds doctor_uuid with that uuid. If adapter is null, doctorUuid is
            // not updated.
            doctorUuid = viewModel.selectedId;
            adapter.startListening(
                    new ObjectFactory(22),
                    (doctorUuid != null && !doctorUuid.isEmpty())
                            ? DatabaseRefs.getChildReference("expenses")
                            .orderByChild("doctor_uuid").equalTo(doctorUuid)
                            : DatabaseRefs.getChildReference("expenses")
            );
        }
    }

    @Override
    public void onAddClick(View v) {

        // The add action, DeferredTask kind 10, is handed to runIfFullVersion together with the
        // current activity.
        LicenseChecks.runIfFullVersion(
                getActivity(),
                new androidx.activity.DeferredTask(this, 10));
    }

    @Override
    public Filterable getFilterable() {
        // Returns null until onViewCreated has created the adapter.
        return adapter;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // visible is not read: every call invokes toggleSelectable the same way. Nothing happens
        // before onViewCreated() has created the adapter.
        if (adapter != null) {
            adapter.toggleSelectable();
        }
    }
}
