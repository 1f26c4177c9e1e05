/*
 * Kind-1 ItemViewHolder2. After the normal bind, it strikes through the top, bottom and end text
 * of checked items and clears the strike from unchecked ones.
 */
package app.listing;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class StrikeThroughViewHolder extends ItemViewHolder2 {
    public StrikeThroughViewHolder(@NonNull View itemView) {
        super(itemView,1);
    }

    @Override
    public void bind(@NonNull ListItem item) {
        super.bind(item);
        if(item instanceof CheckableItem) {
            CheckableItem checkableItem = (CheckableItem) item;
            setStrikeThrough(bottomText, checkableItem.checked);
            setStrikeThrough(topText, checkableItem.checked);
            setStrikeThrough(getEndText(), checkableItem.checked);
        }
    }

    public static void setStrikeThrough(TextView text, boolean value)
    {
        if(text != null) {
            if (value) {
                // Only the strike bit is set or cleared, and all other paint flags are kept. The
                // null check covers layouts that lack one of the text views.
                text.setPaintFlags(text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                text.setPaintFlags(text.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }
    }
}
