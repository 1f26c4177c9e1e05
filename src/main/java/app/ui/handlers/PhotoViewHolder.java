/*
 * Holds the views of one photo row and opens that photo when the row is tapped. On a tap the
 * holder takes the row's current binding position, fetches the matching entry from the adapter's
 * photo list and passes it to the adapter's viewer method.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.sync.dto.PhotoDetailSync;
import com.GarlaZo.identist.R;

public final class PhotoViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener{
    public final TextView dateView, nameView;
    public final ImageView photo;
    public final PhotoGalleryAdapter presenter;
    public PhotoViewHolder(PhotoGalleryAdapter adapter, View view) {
        super(view);
        this.presenter = adapter;
        this.photo = view.findViewById(R.id.iv_photo);
        this.nameView = view.findViewById(R.id.tvPhotoName);
        this.dateView = view.findViewById(R.id.tvPhotoDate);
        view.setOnClickListener(this);
    }
    @Override
    public final void onClick(View view) {
        int position = this.getBindingAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, which the holder reports while the row is not bound to a
        // valid position; such taps are ignored.
        if (position != -1) {
            PhotoGalleryAdapter adapter = this.presenter;
            // The list entry is cast to PhotoDetailSync, so the adapter's photos list must hold
            // that type.
            adapter.openPhotoViewer((PhotoDetailSync) adapter.photos.get(position));
        }}
}
