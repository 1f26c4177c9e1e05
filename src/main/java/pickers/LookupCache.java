package pickers;

// The picker list of the statistics' doctor filter: the masters (UserRecord rows, by name); the
// tapped one goes to listener.

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.GarlaZo.identist.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import java.util.List;
import java.util.function.Function;

import app.callbacks2.ObjectFunction;
import app.comparators.RecordComparator;
import app.listing.BaseItem;
import app.listing.BaseViewHolder;
import app.listing.CheckedViewHolder;
import app.listing.ItemListAdapter;
import app.sync.dto.TreatmentBundleRecord;
import app.ui.handlers.ValueMapper;

public final class LookupCache extends ItemListAdapter {
    public Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setItems(List itemList) {
        items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public Function createFormatter() {
        return new ObjectFunction(this, 24);
    }

    @Override
    public RecordComparator createComparator() {
        return new RecordComparator(7);
    }

    // ---- the choice of treatments for the patient card's PDF invoice ----

    /** Treatment types by uuid (the rows' icons); set only for the invoice's list. */
    public Map typesById;

    public LookupCache() {
    }

    public LookupCache(Map typesById) {
        this.typesById = typesById;
    }

    /** One checkable row per treatment (or list row showing one), none checked. */
    public List buildItems(List treatments) {
        List rows = new ArrayList();
        for (Object item : treatments) {
            Object treatment = item instanceof BaseItem ? ((BaseItem) item).source : item;
            rows.add(new ValueMapper(3, this, treatment));
        }
        return rows;
    }

    /** Newest treatment first. */
    public void prepareItems(List rows) {
        rows.sort(Comparator.comparing(row -> (TreatmentBundleRecord) ((BaseItem) row).source, new RecordComparator(5)));
    }

    @Override
    public View inflateItem(@NonNull ViewGroup parent) {
        if (typesById == null) return super.inflateItem(parent);
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checked_view_holder, parent, false);
    }

    @Override
    public BaseViewHolder createViewHolder(@NonNull View convertView) {
        if (typesById == null) return super.createViewHolder(convertView);
        return new CheckedViewHolder(convertView);
    }

    // ---- the appointment's choice of master ----

    /** A row shown with the values (the appointment's "no master" choice, the statistics' "All"); null: none. */
    public Object allOption;

    /** Shows values, and allOption with them when there is one. */
    public void bind(View view, java.util.Collection values) {
        List all = new ArrayList();
        if (allOption != null) all.add(allOption);
        all.addAll(values);
        postItems(view, all);
    }
}
