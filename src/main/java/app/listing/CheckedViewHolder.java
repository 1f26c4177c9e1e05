/*
 * Row holder with a main image, two text lines and a check box. Binding a CheckableItem sets the
 * box from the item's state and installs a click handler on the box. It also replaces the row
 * click handler set by the base bind, and shows the item's icon when it has one.
 */
package app.listing;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.calendar.ui.DayActionListener;
import app.ui.handlers.ClickDispatcher;

import com.GarlaZo.identist.R;

public final class CheckedViewHolder extends BaseViewHolder {
    public final View constraintLayout;
    public final TextView bottomText;
    public final TextView topText;
    public final ImageView mainImage;
    public final CheckBox checkBox;

    public CheckedViewHolder(@NonNull View itemView) {
        super(itemView);
        constraintLayout = itemView.findViewById(R.id.constraint_layout);
        mainImage = itemView.findViewById(R.id.image_view_main);
        topText = itemView.findViewById(R.id.text_view_top);
        bottomText = itemView.findViewById(R.id.text_view_bottom);
        checkBox = itemView.findViewById(R.id.check_box);
    }

    @Override
    public void bind(@NonNull ListItem item) {
        super.bind(item);
        if(item instanceof CheckableItem) {
            CheckableItem checkableItem = (CheckableItem) item;

            if(checkBox != null) {
                // The item's checked value must be non-null here, because it is unboxed to the
                // boolean that setChecked takes.
                checkBox.setChecked(checkableItem.checked);
                checkBox.setOnClickListener(new DayActionListener(7, this, checkableItem));
                // This replaces the ItemClickHandler installed by super.bind. While the box
                // exists, a tap on the row goes to the ClickDispatcher instead.
                itemView.setOnClickListener(new ClickDispatcher(this, 12));
            }
            if(checkableItem.getIconRes() != null) {
                int item_color = checkableItem.getIconRes();
                // mainImage is used without a null check, so a layout whose items carry icons
                // needs image_view_main.
                mainImage.setImageResource(item_color);
            }
        }
    }

    @Override
    public ImageView getMainImage() {
        return mainImage;
    }

    @Override
    public View getColorMark() {
        return null;
    }

    @Override
    public TextView getBottomText() {
        return bottomText;
    }

    @Override
    public View getContentView() {
        return constraintLayout;
    }

    @Override
    public TextView getTopText() {
        return topText;
    }

    @Override
    public ImageView getDeleteImage() {
        return null;
    }
}
