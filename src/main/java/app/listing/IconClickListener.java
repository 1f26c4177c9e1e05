/*
 * Click handler for one of a row's three action icons: it forwards the click to the matching
 * listener held by the view holder, passing the item's source object rather than the item itself.
 */
package app.listing;

import android.view.View;

public final class IconClickListener implements View.OnClickListener {

    public final ItemViewHolder holder;
    public final IconedItem     item;
    public final int            targetIconNum; // 0 = first, 1 = second, otherwise third

    public IconClickListener(ItemViewHolder holder, IconedItem item, int targetIconNum) {
        this.holder         = holder;
        this.item           = item;
        this.targetIconNum  = targetIconNum;
    }

    @Override
    public void onClick(View v) {
        // ItemViewHolder passes 2 for the third icon, which reaches it through default.
        switch (targetIconNum) {
            case 0 : holder.firstIconListener .onItemClick(v, item.source);
                break;
            case 1 : holder.secondIconListener.onItemClick(v, item.source);
                break;
            default: holder.thirdIconListener .onItemClick(v, item.source);
        }
    }
}
