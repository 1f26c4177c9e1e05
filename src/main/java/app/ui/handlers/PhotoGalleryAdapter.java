/*
 * RecyclerView adapter for the gallery grid of PhotoDetailSync items. Each row loads its photo
 * file through Glide with a shared round placeholder, shows the photo date and profile name, and
 * passes long clicks to a LongClickHandler. openPhotoViewer starts the page viewer at one photo
 * with the one-client flag off.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.FileSignatureKey;
import app.format.Formatters;
import app.sync.dto.PhotoDetailSync;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import app.views.ViewUtils2;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.PhotoGalleryActivity;
import com.GarlaZo.identist.ui.PhotoPageViewerActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.time.LocalDateTime;

import java.io.File;
import java.util.List;

public final class PhotoGalleryAdapter extends RecyclerView.Adapter {
    public final PhotoGalleryActivity gallery;
    /**
     * Decoded and rounded once in the constructor, then reused as the placeholder for every row.
     */
    public final RoundedBitmapDrawable placeholderDrawable;
    public final List photos;
    public final Context context;

    /**
     * Both gallery and context are the gallery activity: context serves Glide and the intent,
     * while gallery starts activities and resolves files.
     */
    public PhotoGalleryAdapter(PhotoGalleryActivity gallery, PhotoGalleryActivity context, List photos) {
        this.gallery = gallery;
        this.context = context;
        Resources r = context.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(r, R.drawable.unknown_image);
        // The factory picks the implementation that fits the platform version
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(r, bmp);
        // setCircular clips the bitmap to a circle, so the placeholder is drawn round.
        roundedDrawable.setCircular(true);
        this.placeholderDrawable = roundedDrawable;
        this.photos = photos;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(this, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder tile = (PhotoViewHolder) holder;
        PhotoGalleryActivity activity = this.gallery;
        PhotoDetailSync photo = (PhotoDetailSync) photos.get(position);

        File file;
        try {
            // Falls back to the alternate location when the primary file is missing. If either
            // lookup throws, an empty path is used instead, and Glide is given a file that does
            // not exist.
            file = activity.imageStorage.fileFor(photo.uuid);
            if (!file.exists()) {
                file = activity.imageStorage.alternateFileFor(photo.uuid);
            }
        } catch (Exception e) {
            file = new File("");
        }
        ViewUtils2.applyLoadedStyle(tile.photo);
        // The signature built from the file becomes part of Glide's cache key, and override sets
        // the 256 by 256 pixel target that the center crop fills.
        Glide.with(context).load(file)
                .transform(new CenterCrop())
                .signature(new FileSignatureKey(file))
                .apply(new RequestOptions().placeholder(placeholderDrawable))
                .override(256, 256)
                .listener(new ImageViewLoadListener(tile.photo))
                .into(tile.photo);
        LocalDateTime dateTime = photo.photoDate;
        tile.dateView.setText(Formatters.formatDate(photo.photoDate) + " "
                + (dateTime == null ? null : Formatters.TIME_FORMATTER.format(photo.photoDate)));
        tile.nameView.setVisibility(View.VISIBLE);
        String name = photo.profileName;
        // A null profile name shows the gallery label instead.
        tile.nameView.setText(name == null ? activity.getString(R.string.app_gallery) : name);
        // A new handler is made on each bind, so a long click always refers to the photo currently
        // bound to that row.
        tile.itemView.setOnLongClickListener(new LongClickHandler(this, photo));
    }

    public final void openPhotoViewer(PhotoDetailSync photo) {
        String uuid = photo.uuid;

        Intent intent = new Intent(context, PhotoPageViewerActivity.class);
        // Only the photo uuid is passed, and the viewer starts with the one-client flag set to
        // false.
        intent.putExtra("EXTRA_SHOW_ONE_CLIENT", false);
        intent.putExtra("EXTRA_CURRENT_PHOTO_UUID", uuid);
        gallery.startActivity(intent);

    }

    @Override
    public final int getItemCount() {
        return photos.size();
    }
}
