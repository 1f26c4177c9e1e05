/*
 * Adapter for a classic list view. items starts as an empty list, subclasses fill it through
 * setItems, and they supply a formatter and comparator at construction. getView binds each row
 * through a client-style holder. sortItems filters, maps and sorts a raw collection into row
 * items. Row ids are derived from each item's name.
 */
package app.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.GarlaZo.identist.R;
import com.google.common.hash.HashCode;

import app.ui.handlers.ItemFilter;
import app.binding.BindRunnable;
import app.callback.ForwardingCallback;
import app.callbacks2.ObjectFunction;
import app.comparators.RecordComparator;
import app.dispatch.DispatchRunnable;

import java.util.stream.Collectors;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Function;

public abstract class ItemListAdapter extends BaseAdapter {
    public List items;
    public final Function formatter;
    public final Comparator comparator;
    public ItemTapListener listener;
    public int mode;

    public static final int DEFAULT_SIZE = 0;

    public ItemListAdapter() {
        items = Collections.emptyList();
        // These factory methods run inside this constructor, before the subclass's own fields are
        // initialised, so subclass implementations must not rely on those fields.
        formatter = createFormatter();
        comparator = createComparator();
        mode = 1;
    }

    public abstract void setItems(List itemList);

    public abstract Function createFormatter();

    public abstract RecordComparator createComparator();

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        // Because of this cast, an entry that is not a BaseItem fails here rather than in the
        // caller.
        return (BaseItem) items.get(position);
    }

    public final long getItemId(int position) {
        long buffer;
        try {
            // names that are hex hashes map to their value, anything else to its hash code
            buffer = HashCode.fromString(((BaseItem) items.get(position)).getName()).padToLong();
        } catch (IllegalArgumentException e) {
            // Example: the name "ff" parses to one byte and gives 255. The name "abc" has odd
            // length, so fromString throws, and its String hashCode, widened to long, is used
            // instead.
            buffer = ((BaseItem) items.get(position)).getName().hashCode();
        }
        return buffer;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflateItem(parent);
        }
        BaseViewHolder holder = createViewHolder(convertView);
        // Each holder built here gets a new forwarding callback tied to this adapter.
        holder.clickListener = new ForwardingCallback(this,21);
        BindRunnable bindTask = new BindRunnable(this, holder, position);
        View itemView = holder.itemView;
        // The posted task runs from the view's message queue after getView returns, while the
        // direct bindItem call below fills the row now.
        itemView.post(bindTask);
        bindItem(holder, (BaseItem) items.get(position));
        return itemView;
    }

    public void bindItem(@NonNull BaseViewHolder holder, BaseItem item) {
        holder.bind(item);
    }

    public View inflateItem(@NonNull ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_client_view_holder, parent, false);
    }

    public BaseViewHolder createViewHolder(@NonNull View convertView) {
        BaseViewHolder holder = new ClientViewHolder(convertView, 0);
        if (holder.getMainImage() != null) {
            holder.getMainImage().setImageDrawable(null);
        }
        return new ClientViewHolder(convertView, 0);
    }

    public final void postItems(View listView, Collection list) {
        // Posting to the list view defers the update until the view's message queue runs it.
        listView.post(new DispatchRunnable(26, this, list));
    }

    public final List sortItems(Collection list) {
        // Steps in order: filter the raw entries, map each one to a row item, sort the rows, then
        // collect them into a new list.
        return (List) ((Collection) list).stream().filter(new ItemFilter(7)).map(
                new ObjectFunction(this, 14)
        ).sorted(
                new SortComparator(this, 2)
        ).collect(
                Collectors.toList()
        );
    }

}
