/*
 * LimitedAdapter for TreatmentPlanSync records, shown in strike-through view holders. The base
 * class gets its key function, ordering and item class from the overrides below.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ObjectFunction;
import app.comparators.RecordComparator;
import app.listing.LimitedAdapter;
import app.listing.StrikeThroughViewHolder;
import app.sync.dto.TreatmentPlanSync;

import com.GarlaZo.identist.R;

import java.util.Comparator;
import java.util.Map;
import java.util.function.Function;

public final class TreatmentListAdapter extends LimitedAdapter {
    /**
     * Stored for other code to use; this class reads neither the flag nor the map.
     */
    public final boolean collapsible;
    public final Map itemLabels;

    public TreatmentListAdapter(RecyclerView recyclerView, boolean collapsible, Map itemLabels) {
        super(recyclerView);
        this.collapsible = collapsible;
        this.itemLabels = itemLabels;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StrikeThroughViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_treat_view_holder, parent, false));
    }

    @Override
    public final Function getKeyFunction() {
        // The key and the order come from shared helpers chosen by code: ObjectFunction code 8
        // receives this adapter, and RecordComparator uses code 6.
        return new ObjectFunction(this, 8);
    }

    @Override
    public final Comparator getComparator() {
        return new RecordComparator(6);
    }

    @Override
    public final Class getItemClass() {
        return TreatmentPlanSync.class;
    }
}
