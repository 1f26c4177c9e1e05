package app.binding;

import com.GarlaZo.identist.R;

import app.listing.BaseViewHolder;
import app.listing.ItemListAdapter;

/**
 * Posted by ItemListAdapter.getView: rounds the row's background by its place in the list (all
 * corners for a single row, the top of the first, the bottom of the last, none between).
 */
public final class BindRunnable implements Runnable {
    public final ItemListAdapter adapter;
    public final BaseViewHolder holder;
    public final int position;

    public BindRunnable(ItemListAdapter adapter, BaseViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        int count = adapter.getCount();
        holder.itemView.setBackgroundResource(position == 0 && count == 1 ? R.drawable.view_rounded_edge_full
                : (position == 0 ? R.drawable.view_rounded_edge_top
                : (position == count - 1 ? R.drawable.view_rounded_edge_bottom : R.drawable.view_rounded_edge_non)));
    }
}
