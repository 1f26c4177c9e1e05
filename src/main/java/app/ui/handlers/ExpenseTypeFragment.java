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
 * List of expense types stored under the "expense_types" child. The adapter is built in onViewCreated, starts
 * listening in onResume and stops in onPause, so it receives updates only between those two calls.
 */
public class ExpenseTypeFragment extends SearchableFragment
        implements MonthPageActions, Filterable2 {
    public static final int DEFAULT_VALUE = 0;
    public TypedListAdapter adapter;
    public DatabaseReference expenseTypesRef;

    public RecyclerView recyclerView;


    @Override

    public void onViewCreated(View view, Bundle savedInstanceState) {
        expenseTypesRef = DatabaseRefs.getChildReference("expense_types");
        recyclerView = getView().findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new TypedListAdapter(recyclerView, 2);
        adapter.clickListener = new ExpenseItemHandler(this);
        adapter.setLongClickListener(new ExpenseItemHandler(this));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after onViewCreated has run, so onResume must not assume it is there.
        if (adapter != null) {
            adapter.startListening(new ModelSupplier(10), expenseTypesRef);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        var view = inflater.inflate(R.layout.fragment_reference_expense_type, container, false);
        return view;
    }


    @Override
    public void onAddClick(View button) {
        // The expense type screen opens, for a new item, only if the permission check passes.
        ContextUtils.runIfAllowed(requireActivity(), new androidx.activity.DeferredTask(this, 14));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (adapter != null) {
            // The visible flag is ignored. Every change flips the selectable state, so two calls
            // in a row restore the original state.
            adapter.toggleSelectable();
        }
    }

    @Override
    public Filterable getFilterable() {
        return adapter;
    }

}
