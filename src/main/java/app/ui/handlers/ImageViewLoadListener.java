package app.ui.handlers;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.imaging.ImageRequestListener;
import app.source.LoadSource;
import app.target.LoadTarget;

/**
 * Слушатель загрузки изображения: полученный {@code drawable} устанавливается в {@link ImageView}.
 */
public record ImageViewLoadListener(ImageView view) implements ImageRequestListener {
    @Override
    public void onCleared() {
    }

    /**
     * Only the first argument is used, and it must be a Drawable. Clearing leaves the current
     * image in place.
     */
    @Override
    public void onImageReady(Object obj, Object o, LoadTarget target, LoadSource dataSource, boolean b) {
        Drawable drawable = (Drawable) obj;
        view.setImageDrawable(drawable);
    }
}
