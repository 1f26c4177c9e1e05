/*
 * Finishes a fade on the password reset screen by setting the final visibility of one view, picked
 * by mode.
 */
package app.ui.handlers;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.GarlaZo.identist.ui.PasswordResetActivity;

// Hides the form or shows the progress view once its fade animation ends.
public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    public final int mode;
    public final PasswordResetActivity activity;
    public final boolean visible;

    public VisibilityAnimatorListener(PasswordResetActivity a, boolean visible, int mode) {
        super();
        this.mode = mode;
        this.activity = a;
        this.visible = visible;
    } @Override public final void onAnimationEnd(Animator animation) { final int mode = this.mode; final boolean g0 = this.visible; final PasswordResetActivity a = this.activity; switch (mode) {
        // Mode 0 hides the form when visible is true and shows it (0 is View.VISIBLE) when visible
        // is false, the reverse of the progress view.
        case 0: a.formView.setVisibility(g0 ? View.GONE : 0);

                                break;
        // Any other mode shows the progress view when visible is true and hides it otherwise, so
        // two listeners given the same flag leave exactly one of the two views showing.
        default:    a.progressView.setVisibility(g0 ? 0 : View.GONE);
        }}
}
