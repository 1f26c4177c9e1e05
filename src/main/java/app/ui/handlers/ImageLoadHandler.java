/*
 * Reacts to the end of a Glide image load for one of two hosts, chosen by kind: the photo editor
 * activity or the gallery fragment. On failure it hides progress and shows the unknown-image
 * placeholder, tinted only in the editor. On success it puts the drawable into the host's view,
 * and for the editor also turns on brush drawing, sets the shape, syncs the brush-size seek bar
 * and sets the brush color. The editor sets imageLoaded in both outcomes.
 */
package app.ui.handlers;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SeekBar;

import app.views.ViewUtils2;
import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.PhotoEditorActivity;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Image loading listener. {@code kind} picks the target:
 *
 * <ul>
 *   <li>{@link #KIND_PHOTO_EDITOR} — loading the source into the photo editor.</li>
 *   <li>any other value — loading into the gallery detail view.</li>
 * </ul>
 */
public final class ImageLoadHandler implements RequestListener {

    public static final int KIND_PHOTO_EDITOR = 0;

    /**
     * Cast to PhotoEditorActivity or PhotoGalleryFragment according to kind, so a mismatched pair
     * throws ClassCastException on the first callback.
     */
    public final Object target;
    public final int kind;

    public ImageLoadHandler(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target glideTarget, boolean isFirstResource) {
        switch (kind) {
            case KIND_PHOTO_EDITOR: {
                PhotoEditorActivity activity = (PhotoEditorActivity) target;
                ((PhotoEditorView) activity.binding.photoEditorView).getSource().setImageResource(R.drawable.unknown_image);
                ViewUtils2.tintPlaceholder(((PhotoEditorView) activity.binding.photoEditorView).getSource());
                activity.showProgress(false);
                activity.imageLoaded = true;
                break;
            }
            default: {
                PhotoGalleryFragment fragment = (PhotoGalleryFragment) target;
                fragment.showProgress(false);
                fragment.imageView.setImageResource(R.drawable.unknown_image);
                break;
            }
        }
        // The placeholder is shown here, so Glide sets no error image itself.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target requestTarget,
                  DataSource dataSource, boolean isFirstResource) {
        // The resource is cast to Drawable; returning true from applyDrawable tells Glide not to
        // put the resource into its target itself.
        return applyDrawable((Drawable) resource);
    }

    /**
     * Shows the drawable in the host chosen by kind and returns true in both branches.
     */
    public boolean applyDrawable(Drawable drawable) {
        switch (kind) {
            case KIND_PHOTO_EDITOR: {
                PhotoEditorActivity activity = (PhotoEditorActivity) target;
                ViewUtils2.applyLoadedStyle(((PhotoEditorView) activity.binding.photoEditorView).getSource());
                ((PhotoEditorView) activity.binding.photoEditorView).getSource().setImageDrawable(drawable);
                // Switch the drawing view into brush mode
                activity.photoEditor.setBrushDrawingMode(true);
                // The shape builder is set on the editor before its size is read back to place the
                // seek bar.
                activity.photoEditor.setShape(activity.shapeBuilder);

                // A size below the floor, such as 2, is raised to 5 and gives progress 3, since 5
                // / 130 * 100 is about 3.85 and the int cast truncates.
                float lineSize = activity.shapeBuilder.getShapeSize();
                // Clamps the line size to 5..130, then maps it to 0..100 on the seek bar. A size of
                // 65 gives 50, and 200 becomes 130, giving 100.
                if (lineSize < 5.0f) lineSize = 5.0f;
                else if (lineSize > 130.0f) lineSize = 130.0f;
                ((SeekBar) activity.binding.brushSizeSeekBar).setProgress((int) (lineSize / 130.0f * 100.0f));

                activity.setBrushColor(Color.RED);
                activity.showProgress(false);
                activity.imageLoaded = true;
                return true;
            }
            default: {
                PhotoGalleryFragment fragment = (PhotoGalleryFragment) target;
                fragment.showProgress(false);
                fragment.imageView.setImageDrawable(drawable);
                return true;
            }
        }
    }
}
