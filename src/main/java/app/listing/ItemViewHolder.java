/*
 * Holds the views of one list row, looked up once by id when the holder is built, and hands them
 * to the base holder through getters. After binding, onPostBind shows the item's action icons and
 * delete image only when the item's visible flag is set. Each shown icon gets an IconClickListener
 * that calls back into one of this holder's three listener fields. Those fields must be assigned
 * before a row is bound, or its icons stay hidden.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.GarlaZo.identist.R;

public final class ItemViewHolder extends BaseViewHolder {

    /**
     * findViewById returns null when the id is absent from the inflated layout; of these views,
     * only deleteImage is checked for null before use.
     */
    public final View           constraintLayout;        // Container

    public final View           colorMark;               // Marker of color
    public final ImageView      mainImage;               // Main image
    public final TextView       topText, bottomText;     // Texts
    public final View           iconLayout;              // Icon layout
    public final ImageView      firstImage, secondImage, thirdImage; // Icons
    public final ImageView      deleteImage;             // Remove image

    /**
     * Null unless assigned from outside; a null listener keeps its icon from being shown or made
     * clickable.
     */
    public ItemClickListener firstIconListener, secondIconListener, thirdIconListener;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);

        constraintLayout = itemView.findViewById(R.id.constraint_layout);
        colorMark        = itemView.findViewById(R.id.image_view_color_mark);
        mainImage        = itemView.findViewById(R.id.image_view_main);
        topText          = itemView.findViewById(R.id.text_view_top);
        bottomText       = itemView.findViewById(R.id.text_view_bottom);
        deleteImage      = itemView.findViewById(R.id.image_view_delete);
        iconLayout       = itemView.findViewById(R.id.linear_layout_icon);
        firstImage       = itemView.findViewById(R.id.image_view_first);
        secondImage      = itemView.findViewById(R.id.image_view_second);
        thirdImage       = itemView.findViewById(R.id.image_view_third);
    }

    @Override
    public final void onPostBind(@NonNull ListItem listItem) {
        if (listItem instanceof IconedItem) {
            IconedItem iconedItem = (IconedItem) listItem;
            if (iconedItem.visible) {
                iconLayout.setVisibility(View.VISIBLE);
                // An icon is shown only when both its drawable id and its listener are non-null;
                // this block never sets an icon back to GONE, only the whole icon layout in the
                // else branch.
                if (iconedItem.getFirstIconRes() != null && firstIconListener != null) {
                    firstImage.setVisibility(View.VISIBLE);
                    firstImage.setImageResource(iconedItem.getFirstIconRes());
                    firstImage.setOnClickListener(new IconClickListener(this, iconedItem, 0));
                }
                if (iconedItem.getSecondIconRes() != null && secondIconListener != null) {
                    secondImage.setVisibility(View.VISIBLE);
                    secondImage.setImageResource(iconedItem.getSecondIconRes());
                    secondImage.setOnClickListener(new IconClickListener(this, iconedItem, 1));
                }
                if (iconedItem.getThirdIconRes() != null && thirdIconListener != null) {
                    thirdImage.setVisibility(View.VISIBLE);
                    thirdImage.setImageResource(iconedItem.getThirdIconRes());
                    thirdImage.setOnClickListener(new IconClickListener(this, iconedItem, 2));
                }
            } else
                iconLayout.setVisibility(View.GONE);

            if (deleteImage != null) { // deleteImage may be null in some layouts.
                // The delete image appears only for an item marked visible whose holder has a
                // long-click listener; otherwise it is set to GONE.
                boolean deleteRequired = iconedItem.visible && longClickListener != null;
                deleteImage.setVisibility(deleteRequired ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public final void bind(ListItem listItem) {
        super.bind(listItem);
    }

    /**
     * These getters let the base holder fill the container, color mark, image, texts and delete
     * image without knowing this layout's ids.
     */
    @Override public final View      getContentView() { return constraintLayout;  }
    @Override public final View      getColorMark()   { return colorMark;         }
    @Override public final ImageView getMainImage()   { return mainImage;         }
    @Override public final TextView  getTopText()     { return topText;           }
    @Override public final TextView  getBottomText()  { return bottomText;        }
    @Override public final ImageView getDeleteImage() { return deleteImage;       }
}
