package app.ui.handlers;

import com.GarlaZo.identist.ui.PhotoPageViewerActivity;

/** Told by a photo page's ScaleImageView whether the photo is zoomed; the viewer's pager stops turning pages then. */
public final class PhotoScaleCallback {
    public final PhotoPageViewerActivity container;

    public PhotoScaleCallback(PhotoPageViewerActivity container) {
        this.container = container;
    }
}
