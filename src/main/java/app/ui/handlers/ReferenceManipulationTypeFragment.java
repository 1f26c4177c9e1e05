/*
 * Lists procedure types from the procedure_types database node in a vertical list, with a search
 * filter and an add action. onViewCreated sets up the reference and the adapter. The adapter then
 * listens only between onResume and onPause, so updates stop while the screen is paused. Taps and
 * long presses on rows go to ReferenceItemListener, and adding runs only if the activity's
 * permission check allows it.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.google.firebase.database.DatabaseReference;

public class ReferenceManipulationTypeFragment extends SearchableFragment implements MonthPageActions, Filterable2 {

    public static final int INITIAL_VALUE = 0;
    public TypedListAdapter adapter;
    public DatabaseReference procedureTypesRef;

    @Override
    public final void onPause() {
        super.onPause();
        // adapter stays null until onViewCreated runs, so this is skipped before then.
        if (adapter != null) {
            adapter.stopListening();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adapter != null) {
            // A new ProcedureTypesHandler(11) is made on each resume and given the reference to
            // listen on.
            adapter.startListening(new ProcedureTypesHandler(11), procedureTypesRef);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The reference is assigned before the adapter exists, since onResume passes it whenever
        // the adapter is non-null.
        procedureTypesRef = app.callbacks2.DatabaseRefs.getChildReference("procedure_types");
        RecyclerView rv = getView().findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(view.getContext(), RecyclerView.VERTICAL, false));
        // Each view creation replaces the adapter, so a recreated view gets a fresh one.
        adapter = new TypedListAdapter(rv, 3);
        adapter.clickListener = new ReferenceItemListener(this);
        // Click and long click are handled by two separate ReferenceItemListener instances.
        adapter.setLongClickListener(new ReferenceItemListener(this));
        rv.setAdapter(adapter);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The super result is discarded and this fragment's own layout is returned.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_reference_manipulation_type, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onAddClick(View buttonPanel) {
        // DeferredTask mode 15 runs with this fragment only when the permission check allows it.
        app.util.ContextUtils.runIfAllowed(requireActivity(), new androidx.activity.DeferredTask(this, 15));
    }

    @Override
    public final Filterable getFilterable() {
        // Null until onViewCreated has run.
        return adapter;
    }

    @Override
    public final void onVisibilityChanged(boolean filterExists) {
        // Every call flips whether the rows show their delete icons.
        if (adapter != null) {
            adapter.toggleSelectable();
        }
    }
}
