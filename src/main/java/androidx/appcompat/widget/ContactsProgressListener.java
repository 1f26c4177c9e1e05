package androidx.appcompat.widget;

// The app's animation listener group; kind 3: the contacts' progress view stays shown once it has
// faded in while the contacts load.

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.ui.handlers.ContactsLoadTask;

public final class ContactsProgressListener extends AnimatorListenerAdapter {
    public final Object target;
    public final int kind;

    public ContactsProgressListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only while the contacts are still loading (the content is hidden until then).
        ContactsLoadTask task = (ContactsLoadTask) target;
        if (task.activity.contentView.getVisibility() != View.VISIBLE) {
            task.activity.progressView.setVisibility(View.VISIBLE);
        }
    }
}
