/*
 * Tap callback taking the row's view and item, kept in ItemListAdapter's listener field.
 */
package app.listing;

import android.view.View;

public interface ItemTapListener {
    void onItemClick(View view, Object item);
}
