/*
 * Row holder for two layouts, selected by kind. Kind 0 keeps the main image and the delete image
 * in separate fields. Kind 1 looks up the bottom text and stores the delete image in the mainImage
 * field. The getters map these shared fields back to their roles, so callers see the same view
 * roles whichever layout was inflated.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.GarlaZo.identist.R;

public final class ClientViewHolder extends BaseViewHolder {
    public final View constraintLayout;
    public final TextView topText;
    // delete icon for kind 0, bottom text for kind 1
    public final View secondaryView;

    public final ImageView mainImage;
    public final int kind;

    public ClientViewHolder(@NonNull View itemView, int kind) {
        super(itemView);
        this.kind = kind;
        if(kind != 1) {
            constraintLayout = itemView.findViewById(R.id.constraint_layout);
            mainImage = itemView.findViewById(R.id.image_view_main);
            topText = itemView.findViewById(R.id.text_view_top);
            secondaryView = (ImageView) itemView.findViewById(R.id.image_view_delete);
        } else {
            constraintLayout = itemView.findViewById(R.id.constraint_layout);
            topText = itemView.findViewById(R.id.text_view_top);
            secondaryView = (TextView) itemView.findViewById(R.id.text_view_bottom);
            // For kind 1 this field holds the delete image: getDeleteImage returns it and
            // getMainImage hides it.
            mainImage = itemView.findViewById(R.id.image_view_delete);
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
    public View getColorMark() {
        return null;
    }

    @Override
    public TextView getBottomText() {
        switch (kind) {
            case 0: return null;
            case 1:
            // This cast holds for kind 1, where secondaryView was looked up as the bottom text.
            default: return (TextView) secondaryView;
        }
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
        switch (kind) {
            // For kind 0, secondaryView is the delete image found in the constructor.
            case 0: return (ImageView) secondaryView;
            case 1:
            default: return mainImage;
        }
    }

    @Override
    public ImageView getLeadingImage() {
        switch (kind) {
            case 0: return mainImage;
            case 1:
            default: return null;
        }
    }
}
