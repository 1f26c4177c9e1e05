/*
 * Adapter whose rows are CheckedViewHolder views inflated from one layout. It can collect the
 * checked rows, or check or uncheck every item at once and then redraw each counted row.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;

import java.util.stream.Collectors;

import java.util.List;

import app.ui.handlers.ItemFilter;
import app.ui.handlers.ProjectionFunction;

public abstract class CheckableAdapter extends AbstractItemAdapter {
    public CheckableAdapter(@NonNull RecyclerView adapterView) {
        super(adapterView);
    }

    @Override
    public final void scheduleBind(@NonNull BaseViewHolder holder, int pos, int size) {
        // The cast throws ClassCastException if a holder of another type is passed.
        super.scheduleBind((CheckedViewHolder) holder, pos, size);
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checked_view_holder, parent, false);
        return new CheckedViewHolder(view);
    }

    public final List getCheckedItems( ) {
        return (List) items.stream().filter(new ItemFilter(5)).
                map(new ProjectionFunction(28)).collect(Collectors.toList());
    }

    public final void setAllChecked(boolean checked) {
        // The first pass sets each item's own flag and the second passes the value to setChecked
        // with the source. Both passes run before the refresh, so rows redraw in their new state.
        items.stream().forEach(new CheckSetter(0, checked));
        items.stream().forEach(new CheckSetter(1, checked));
        updateItems(items, items);
        if(getCount() > 0) {
            notifyItemRangeChanged(0, getCount(), null);
        }
    }
}
