/*
 * Binds rows for a RecyclerView. Each bind copies the adapter's click and long-click listeners
 * onto the holder, posts a deferred task to the row's view, then binds the item at that position.
 * Selection mode is shared by the whole adapter: changing it visits every item, refreshes the list
 * and redraws each counted row.
 */
package app.listing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.TaskDispatcher;
import app.ui.handlers.DeferredTask;

public abstract class AbstractItemAdapter extends DetailRecord {
    public boolean selectable;
    public ItemClickListener clickListener;
    public LongClickListener itemEventRouter;

    public AbstractItemAdapter(@NonNull RecyclerView adapterView) {
        super(adapterView);
    }

    public void bindItem(@NonNull BaseViewHolder holder, int position) {
        scheduleBind(holder, position, getCount());
        ListItem item = (ListItem) items.get(position);
        holder.bind(item);
    }

    public void scheduleBind(@NonNull BaseViewHolder holder, int pos, int size) {
        holder.clickListener = this.clickListener;
        // This is null until setLongClickListener is called, so rows have no long-click target
        // before then.
        holder.longClickListener = this.itemEventRouter;

        DeferredTask task = new DeferredTask(this, holder, pos, size);
        holder.itemView.post(task);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    public final void toggleSelectable() {
        setSelectable(!selectable);
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Each row shows its delete icon while the list is selectable.
        items.forEach(new TaskDispatcher(this, 5));
        // Old and new are the same list, so the refresh runs with unchanged contents. The range
        // notification below then rebinds each counted row.
        updateItems(items, items);
        if(getCount() > 0) {
            // notify that every bound row has changed
            notifyItemRangeChanged(0, getCount(), null);
        }
    }

    public final void setLongClickListener(@Nullable ItemLongClickListener itemEventRouter) {
        // The given listener is wrapped even when it is null, so this field is non-null after the
        // call.
        this.itemEventRouter = new LongClickListener(this, itemEventRouter, 1);
    }
}
