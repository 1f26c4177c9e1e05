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
 * List of expense types stored under the "expense_types" child. The adapter is built in V, starts
 * listening in R and stops in O, so it receives updates only between those two calls.
 */
public class ExpenseTypeFragment extends SearchableFragment
        implements MonthPageActions, Filterable2 {
    public static final int DEFAULT_VALUE = 0;
    public TypedListAdapter adapter;
    public DatabaseReference expenseTypesRef;

    public RecyclerView recyclerView;


    @Override

    public void V(View view) {
        expenseTypesRef = DatabaseRefs.getChildReference("expense_types");
        recyclerView = Q.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        adapter = new TypedListAdapter(recyclerView, 2);
        adapter.itemClickListener = new ExpenseItemHandler(this);
        adapter.setLongClickListener(new ExpenseItemHandler(this));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void R() {
        super.R();
        // The adapter exists only after V has run, so R must not assume it is there.
        if (adapter != null) {
            adapter.startListening(new ModelSupplier(10), expenseTypesRef);
        }
    }

    @Override
    public void O() {
        super.O();
        if (adapter != null) {
            adapter.stopListening();
        }
    }


    @Override
    public void J() {
        super.J();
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
        // The add dialog opens only if the permission check passes. Passing null instead of an
        // existing record, as ReferenceItemListener does for edits, opens it for a new item.
        ContextUtils.runIfAllowed(a0(), () -> {
            ItemFormDialogFragment.showDialog(r(), expenseTypesRef,
                    new ExpenseItemHandler(this),
                    null);
        });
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
