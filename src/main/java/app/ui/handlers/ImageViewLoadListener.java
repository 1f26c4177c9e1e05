/*
 * Glide request listener that puts a successfully loaded Drawable into the ImageView it holds and
 * leaves failures to Glide.
 */
package app.ui.handlers;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Слушатель загрузки изображения: полученный {@code drawable} устанавливается в {@link ImageView}.
 */
public record ImageViewLoadListener(ImageView view) implements RequestListener {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its usual failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object obj, Object o, Target target, DataSource dataSource, boolean b) {
        // The cast assumes the request was built to load a Drawable.
        Drawable drawable = (Drawable) obj;
        view.setImageDrawable(drawable);
        // Returning false lets Glide also deliver the resource to its target as usual.
        return false;
    }
}
