package androidx.recyclerview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.ui.handlers.PhotoGalleryFragment;

/**
 * The end of a photo page's progress fade (an app lambda that the build put here): the progress
 * bar ends up shown or gone as asked.
 */
public final class ProgressFadeListener extends AnimatorListenerAdapter {
    public final PhotoGalleryFragment fragment;
    public final boolean show;

    public ProgressFadeListener(PhotoGalleryFragment fragment, boolean show) {
        this.fragment = fragment;
        this.show = show;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
