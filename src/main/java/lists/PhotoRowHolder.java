/*
 * Binds a PhotoRow into the item_photos_in_profile views: the row's title goes into the date text,
 * and Glide loads the row's File into the image.
 */
package lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.bumptech.glide.Glide;

import java.io.File;

import app.callbacks.FileSignatureKey;
import app.listing.BaseViewHolder;
import app.listing.ListItem;

/** A photo of the patient card's strip: the picture (from its file) over its date. */
public final class PhotoRowHolder extends BaseViewHolder {
    public final ImageView photo;
    public final TextView date;

    public PhotoRowHolder(View itemView) {
        super(itemView);
        photo = itemView.findViewById(R.id.imageViewType);
        date = itemView.findViewById(R.id.textViewName);
    }

    @Override
    public void bind(ListItem item) {
        super.bind(item);
        PhotoRow row = (PhotoRow) item;
        File file = (File) row.getData();
        date.setText(row.computeTitle(row.source));
        // Glide adds the FileSignatureKey to its cache key, so cached images are matched by that
        // key as well as by the file. unknown_image shows until the load completes.
        Glide.with(photo).load(file).signature(new FileSignatureKey(file)).placeholder(R.drawable.unknown_image).into(photo);
    }

    @Override
    public View getContentView() {
        return itemView;
    }
}
