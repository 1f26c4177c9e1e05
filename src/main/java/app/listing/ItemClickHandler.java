/*
 * Row click listener that passes the tapped item's source object to the holder's listener. Action
 * 0 goes to clickListener, and any other action goes to longClickListener. The listener is read
 * from the holder at tap time, not when the handler is built. Nothing is sent when that listener
 * is null or the source is an invalidated Realm object.
 */
package app.listing;

import android.view.View;

public final class ItemClickHandler implements View.OnClickListener {
    public final BaseViewHolder target;
    public final ListItem item;
    public final int action;

    public ItemClickHandler(BaseViewHolder target, ListItem item, int action) {
        this.action = action;
        this.target = target;
        this.item = item;
    }
    @Override
    public final void onClick(View v) {
        boolean allowed = true;

        switch(action) {
            case 0: {
                // The item must be a BaseItem; any other ListItem fails this cast when the row is
                // tapped.
                Object source = ((BaseItem) item).source;
                if (target.clickListener != null) {
                    // A Realm object is forwarded only while it is valid. Any other source
                    // is always forwarded.
                    if (source instanceof io.realm.RealmObject) {
                        allowed = io.realm.RealmObject.isValid((io.realm.RealmObject) source);
                    }
                    if (allowed) {
                        target.clickListener.onItemClick(target.itemView, source);
                    }
                }
                break;
            }
            case 1: {
                Object source = ((BaseItem) item).source;
                if (target.longClickListener != null) {
                    if (source instanceof io.realm.RealmObject) {
                        allowed = io.realm.RealmObject.isValid((io.realm.RealmObject) source);
                    }
                    if (allowed) {
                        // The long-click listener's boolean result is discarded.
                        target.longClickListener.onItemLongClick(target.itemView, source);
                    }
                }
                break;
            }
            // Behaves the same as action 1.
            default: {
                Object source = ((BaseItem) item).source;
                if (target.longClickListener != null) {
                    if (source instanceof io.realm.RealmObject) {
                        allowed = io.realm.RealmObject.isValid((io.realm.RealmObject) source);
                    }
                    if (allowed) {
                        target.longClickListener.onItemLongClick(target.itemView, source);
                    }
                }
            }
        }
    }
}
