package lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import java.util.Comparator;
import java.util.function.Function;

import app.callbacks2.ObjectFunction;
import app.comparators.RecordComparator;
import app.listing.AbstractItemAdapter;
import app.listing.BaseItem;
import app.listing.BaseViewHolder;
import app.listing.ItemClickListener;
import app.listing.ItemViewHolder;
import app.sync.dto.AppointmentRecord;

// The chosen day's appointments under the month calendar (app.calendar.ui.CalendarFragment's
// eventAdapter): rows of TypedListItem type 2 in start-time order, with a copy and a repeat icon.
public final class AppointmentListAdapter extends AbstractItemAdapter {
    public final int kind;
    /** Listener of each row's second icon (repeat). */
    public ItemClickListener onEventInCalendarClickListener;
    /** Listener of each row's first icon (copy). */
    public ItemClickListener copyListener;

    public AppointmentListAdapter(RecyclerView recyclerView, int kind) {
        super(recyclerView);
        this.kind = kind;
    }

    public void setOnEventsLoadedListener(ItemClickListener listener) {
        this.copyListener = listener;
    }

    @Override
    public Function getKeyFunction() {
        return new ObjectFunction(this, 16);
    }

    @Override
    public Comparator getComparator() {
        return new RecordComparator(10);
    }

    @Override
    public Class getItemClass() {
        return AppointmentRecord.class;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_view_holder, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        ItemViewHolder row = (ItemViewHolder) holder;
        row.firstIconListener = copyListener;
        row.secondIconListener = onEventInCalendarClickListener;
        // Layout mode 2 shows the row's icons and its delete mark.
        ((BaseItem) items.get(position)).visible = layoutMode == 2;
        super.bindItem(holder, position);
    }
}
