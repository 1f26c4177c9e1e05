/*
 * Wraps one of two deferred UI actions as a Runnable, and the constructor fixes the mode. Both
 * modes share the same fields with different meanings. target is the fragment or the adapter, and
 * data is the result Intent or the view holder. requestCode and resultCode carry either the
 * activity result codes or the row position and row count.
 */
package app.ui.handlers;

import android.content.Intent;

import app.listing.AbstractItemAdapter;
import app.listing.BaseViewHolder;

import com.GarlaZo.identist.R;

// Mode 0 passes an activity result on to the client's photo controller; mode 1 picks the rounded background of a list row by its position.
public final class DeferredTask implements Runnable {

    public final int mode;

    public DeferredTask(ClientFragment ca, int vis, int inv, Intent data) {
        this.mode = 0;
        this.target = ca;
        this.requestCode = vis;
        this.resultCode = inv;
        this.data = data;
    } public final Object target;
    public final int requestCode;
    public final int resultCode;
    public final Object data;

    public DeferredTask(AbstractItemAdapter adapter, BaseViewHolder holder, int position, int counts) {
        this.mode = 1;
        this.target = adapter;
        this.data = holder;
        this.requestCode = position;
        this.resultCode = counts;
    }

    @Override
    public final void run() {
        final int mode = this.mode; final Object f0 = this.target; final Object f1 = this.data; switch (mode) {
            case 0: ClientFragment ca = (ClientFragment) f0;
                    ca.photoController.onActivityResult(this.requestCode, this.resultCode, (Intent) f1, ca.client, null);
                                                    break;
            default:
        // The rounding depends on the row's place in the list. A lone row (position 0, count 1)
        // gets full rounding, the first row gets the top edges, the last row (position count - 1)
        // gets the bottom edges, and any other row gets none. With count 3, positions 0, 1 and 2
        // get top, none and bottom.
        BaseViewHolder baseViewHolder = (BaseViewHolder) f1;baseViewHolder.itemView.setBackgroundResource(this.requestCode == 0 && this.resultCode == 1 ? R.drawable.view_rounded_edge_full :
                (this.requestCode == 0 ? R.drawable.view_rounded_edge_top :
                        (this.requestCode == this.resultCode - 1 ? R.drawable.view_rounded_edge_bottom : R.drawable.view_rounded_edge_non)));

        }}
}
