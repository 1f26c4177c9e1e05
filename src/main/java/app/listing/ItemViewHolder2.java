/*
 * Row holder for two layouts, selected by kind. Both layouts have a main image, two text lines and
 * a delete image. The colorMark field holds the color mark for kind 0 and the end text view for
 * kind 1. The getters route by kind: kind 0 exposes the image as the main image along with the
 * color mark, and kind 1 exposes the same image as the leading image along with the end text.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.GarlaZo.identist.R;

public class ItemViewHolder2 extends BaseViewHolder {
    public final View constraintLayout;
    public final ImageView mainImage;
    // color mark for kind 0, end text for kind 1
    public final View colorMark;
    public final TextView topText;
    public final TextView bottomText;
    public final ImageView deleteImage;
    public final int kind;

    public ItemViewHolder2(@NonNull View itemView, int kind) {
        super(itemView);
        this.kind = kind;

        // Kinds other than 0 and 1 take this branch, but every kind-switching getter returns null
        // for them in its default case. They therefore expose no main or leading image, no color
        // mark and no end text.
        if(kind != 1) {
            constraintLayout = itemView.findViewById(R.id.constraint_layout);
            colorMark = itemView.findViewById(R.id.image_view_color_mark);
            mainImage = itemView.findViewById(R.id.image_view_main);
            topText = itemView.findViewById(R.id.text_view_top);
            bottomText = itemView.findViewById(R.id.text_view_bottom);
            deleteImage = itemView.findViewById(R.id.image_view_delete);
        } else {
            constraintLayout = itemView.findViewById(R.id.constraint_layout);
            mainImage = itemView.findViewById(R.id.image_view_main);
            topText = itemView.findViewById(R.id.text_view_top);
            bottomText = itemView.findViewById(R.id.text_view_bottom);
            // The cast is checked at run time, so for kind 1 the layout's text_view_end must be a
            // TextView.
            colorMark = (TextView) itemView.findViewById(R.id.text_view_end);
            deleteImage = itemView.findViewById(R.id.image_view_delete);
        }
    }

    @Override
    public ImageView getMainImage() {
        switch (kind) {
            case 0: return mainImage;
            case 1:
            default: return null;
        }
    }

    @Override
    public ImageView getLeadingImage() {
        switch (kind) {
            case 1: return mainImage;
            case 0:
            default: return null;
        }
    }

    @Override
    public View getColorMark() {
        switch (kind) {
            case 0: return colorMark;
            case 1:
            default: return null;
        }
    }

    @Override
    public TextView getBottomText() {
        return bottomText;
    }

    @Override
    public TextView getTopText() {
        return topText;
    }

    @Override
    public View getContentView() {
        return constraintLayout;
    }

    @Override
    public ImageView getDeleteImage() {
        return deleteImage;
    }

    @Override
    public TextView getEndText() {
        switch (kind) {
            // This cast holds for kind 1, where colorMark was looked up as the end text view.
            case 1: return (TextView) colorMark;
            case 0:
            default: return null;
        }
    }
}
