/*
 * Sets a view visible or invisible when an animation ends; INVISIBLE keeps the hidden view's
 * layout space, unlike GONE.
 */
package app.ui.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener2 extends AnimatorListenerAdapter {
    public final View view;
    public final boolean visible;

    public VisibilityAnimatorListener2(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
