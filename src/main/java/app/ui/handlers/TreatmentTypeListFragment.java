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
 * Lists treatment types from the treatment_types reference. The query is bound in R() and stopped
 * in O().
 */
public class TreatmentTypeListFragment extends SearchableFragment implements MonthPageActions, Filterable2
{

    public static final int DEFAULT_VALUE = 0;


    public TypedListAdapter adapter;
    public DatabaseReference treatmentTypesRef;

    public TreatmentTypeListFragment() {
    }

    @Override
    public View H(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        super.H(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_reference_treatment_type,
                container, false);
    }

    @Override
    public void V(View view) {
        treatmentTypesRef = DatabaseRefs.getChildReference("treatment_types");

        // The list must exist in this layout; without R.id.rv, setLayoutManager throws
        // NullPointerException.
        RecyclerView rv = (RecyclerView) Q.findViewById(R.id.rv);
        view.getContext();
        rv.setLayoutManager(new LinearLayoutManager(1));

        adapter = new TypedListAdapter(rv, 7);
        // Click and long click use separate ItemActionHandler2 instances for the same fragment.
        adapter.clickListener = new ItemActionHandler2(this);
        adapter.setLongClickListener(new ItemActionHandler2(this));

        rv.setAdapter(adapter);
    }

    @Override
    public void R() {
        O = true;

        if (adapter != null) {
            // Every call rebinds the query, and O() stops it, so the two are expected to
            // alternate. Nothing is bound before V() has created the adapter.
            adapter.startListening(new ProcedureTypesHandler(12), treatmentTypesRef);
        }
    }

    @Override
    public void O() {
        O = true;

        if (adapter != null) {
            adapter.stopListening();
        }
    }

    @Override
    public void J() {
        O = true;
    }

    @Override
    public void onAddClick(View v) {

        ContextUtils.runIfAllowed(a0(),
                new androidx.activity.b_2(this, 16)
        );
    }

    @Override
    public Filterable getFilterable() {
        return adapter;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        if (adapter != null) {
            adapter.toggleSelectable();
        }
    }
}
