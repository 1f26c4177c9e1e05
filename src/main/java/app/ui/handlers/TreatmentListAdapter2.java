package app.ui.handlers;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ObjectFunction;
import app.comparators.RecordComparator;
import app.listing.AbstractItemAdapter;
import app.listing.ItemViewHolder2;
import com.GarlaZo.identist.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * List adapter for treatment items. It can optionally show a header, and its items are looked up
 * through the given map.
 */
public final class TreatmentListAdapter2 extends AbstractItemAdapter {
    public final String initialLabel;
    public final Map itemMap;
    public final boolean showHeader;
    /** Whether the list shows all its rows; the history screen's chart shares it. */
    public final HeaderState headerState = new HeaderState();

    public TreatmentListAdapter2(RecyclerView recyclerView, boolean z, Map map) {
        super(recyclerView);
        this.showHeader = z;
        // The label is read from resources once, in the constructor, so it keeps the language that
        // was active when the adapter was built.
        this.initialLabel = recyclerView.getContext().getString(R.string.app_initial_exam);
        this.itemMap = map;
    }

    @Override
    public final Class getItemClass() {
        return Object.class;
    }

    @Override
    public final Function getKeyFunction() {
        return new ObjectFunction(this, 11);
    }

    @Override
    public final Comparator getComparator() {
        return new RecordComparator(8);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        return new ItemViewHolder2(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_treat_view_holder, recyclerView, false), 1);
    }

    /**
     * Shows the records the chart last drew (headerState.records), brings the row at position into
     * view (none when negative), then runs after.
     */
    public final void refreshAndScroll(RecyclerView recyclerView, int position, Runnable after) {
        submitRecords(headerState.records.stream());
        if (position >= 0 && position < getItemCount()) recyclerView.scrollToPosition(position);
        recyclerView.post(after);
    }

    public static final class HeaderState {
        public boolean expanded = true;
        /** The history chart's treatments and exams (those of its kind of teeth), set by computeSelection. */
        public List records = Collections.emptyList();
    }
}
