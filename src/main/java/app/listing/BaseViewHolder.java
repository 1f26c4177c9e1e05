/*
 * Base row holder. bind installs a click handler on the whole row and posts a follow-up task.
 * Every view getter returns null unless a subclass overrides it, so callers must treat each view
 * as optional. The adapter fills the two listener fields before bind, and they are read when the
 * row is tapped.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.DispatchRunnable;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public static final int DEFAULT_TYPE = 0;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public ItemClickListener clickListener;
    public ItemLongClickListener longClickListener;

    public void onPostBind(ListItem item) {
    }

    public void bind(ListItem item) {
        // Action 0 forwards a tap, with the item's source, to clickListener.
        ItemClickHandler handler = new ItemClickHandler(this, item, 0);
        itemView.setOnClickListener(handler);
        itemView.post(new DispatchRunnable(25, this, item));
    }

    public abstract View getContentView();

    public ImageView getDeleteImage() {
        return null;
    }

    @Nullable
    public ImageView getMainImage() {
        return null;
    }

    public ImageView getEndImage() {
        return null;
    }

    public TextView getEndText() {
        return null;
    }

    public TextView getTopText() {
        return null;
    }

    public TextView getBottomText() {
        return null;
    }

    public View getColorMark() {
        return null;
    }

    public ImageView getLeadingImage() {
        return null;
    }
}
