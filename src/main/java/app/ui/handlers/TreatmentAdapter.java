/*
 * RecyclerView adapter for TreatmentBundleRecord items, built on LimitedAdapter. It supplies the
 * hooks the base class asks for: the item view holder, a key function, a comparator and the item
 * class. The selectable flag and the groups map are kept as public fields for other code to read.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ObjectFunction;
import app.listing.ItemViewHolder2;
import app.listing.LimitedAdapter;
import app.comparators.RecordComparator;
import app.sync.dto.TreatmentBundleRecord;

import com.GarlaZo.identist.R;

import java.util.Comparator;
import java.util.Map;
import java.util.function.Function;

/**
 * Адаптер списка лечений ({@link TreatmentBundleRecord}) с разметкой элемента
 * {@code item_treat_view_holder}.
 */
public final class TreatmentAdapter extends LimitedAdapter {
    public final boolean selectable2;
    /**
     * The map passed in is stored as is, not copied.
     */
    public final Map groups;

    public TreatmentAdapter(RecyclerView recyclerView, boolean selectable2, Map groups) {
        super(recyclerView);
        this.selectable2 = selectable2;
        this.groups = groups;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup l, int viewType) {
        // attachToRoot is false because RecyclerView adds item views to the parent itself.
        View v = LayoutInflater.from(l.getContext()).inflate(R.layout.item_treat_view_holder, l, false);
        return new ItemViewHolder2(v, 1);
    }

    @Override
    public Function getKeyFunction() {
        // The key function receives this adapter, with kind 7.
        return new ObjectFunction(this, 7);
    }

    @Override
    public Comparator getComparator() {
        // RecordComparator kind 5 orders the treatment items.
        return new RecordComparator(5);
    }

    @Override
    public Class getItemClass() {
        return TreatmentBundleRecord.class;
    }
}
