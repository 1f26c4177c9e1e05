/*
 * Row holder for a layout with a leading image, one text line, an end image and a delete image.
 * The leading image is exposed through getLeadingImage rather than getMainImage, so getMainImage
 * keeps the base null. The bottom text, end text and color mark are also absent.
 */
package app.listing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.GarlaZo.identist.R;

public final class ImageViewHolder extends BaseViewHolder {
    public final View constraintLayout;
    public final TextView topText;
    public final ImageView mainImage;
    public final ImageView endImage;
    public final ImageView deleteImage;


    public ImageViewHolder(@NonNull View itemView) {
        super(itemView);
        constraintLayout = itemView.findViewById(R.id.constraint_layout);
        mainImage = itemView.findViewById(R.id.image_view_main);
        topText = itemView.findViewById(R.id.text_view_top);
        endImage = itemView.findViewById(R.id.image_view_end);
        deleteImage = itemView.findViewById(R.id.image_view_delete);
    }

    @Override
    public ImageView getLeadingImage() {
        return mainImage;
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
    public ImageView getEndImage() {
        return endImage;
    }
}
