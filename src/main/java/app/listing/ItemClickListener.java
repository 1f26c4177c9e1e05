/*
 * Receives a tapped row's view and the source object behind it.
 */
package app.listing;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, Object item);
}
