/*
 * Receives a long-pressed row's view and source; ItemClickHandler ignores the result.
 */
package app.listing;

import android.view.View;

public interface ItemLongClickListener {
    boolean onItemLongClick(View view, Object obj);
}
