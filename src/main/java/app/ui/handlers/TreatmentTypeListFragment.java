/*
 * Shows treatment types in a RecyclerView through a TypedListAdapter, with both clicks and long
 * clicks going to ItemActionHandler2 instances tied to this fragment. The adapter is created in
 * onViewCreated, and every later use is guarded by a null check, so lifecycle calls that come
 * before it exists skip it. Search filtering and selection toggling are also delegated to the
 * adapter.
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

import app.callbacks2.DatabaseRefs;
import app.util.ContextUtils;

/**
 * Lists treatment types from the treatment_types reference. The query is bound in onResume() and stopped
 * in onPause().
 */
public class TreatmentTypeListFragment extends SearchableFragment implements MonthPageActions, Filterable2
{

    public static final int DEFAULT_VALUE = 0;


    public TypedListAdapter adapter;
    public DatabaseReference treatmentTypesRef;

    public TreatmentTypeListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The superclass result is discarded; this fragment returns its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_reference_treatment_type,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        treatmentTypesRef = DatabaseRefs.getChildReference("treatment_types");

        // getView() returns the view that onCreateView just returned, so this is the same rv that
        // view.findViewById would find.
        RecyclerView rv = (RecyclerView) getView().findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(view.getContext()));

        // TypedListAdapter is given the RecyclerView and kind 7.
        adapter = new TypedListAdapter(rv, 7);
        adapter.clickListener = new ItemActionHandler2(this);
        adapter.setLongClickListener(new ItemActionHandler2(this));

        rv.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter != null) {
            // Every call rebinds the query, and onPause() stops it, so the two are expected to
            // alternate. Nothing is bound before onViewCreated() has created the adapter.
            adapter.startListening(new ProcedureTypesHandler(12), treatmentTypesRef);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (adapter != null) {
            adapter.stopListening();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAddClick(View v) {

        // The add action, DeferredTask kind 16, runs only if runIfAllowed permits it for the
        // activity.
        ContextUtils.runIfAllowed(requireActivity(),
                new androidx.activity.DeferredTask(this, 16)
        );
    }

    @Override
    public Filterable getFilterable() {
        return adapter;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // visible is ignored; each call toggles selection the same way.
        if (adapter != null) {
            adapter.toggleSelectable();
        }
    }
}
