/*
 * Handles the keyboard's done action for one of two hosts chosen by kind. Kind 0 casts host to
 * WelcomeActivity and starts a login; any other kind casts host to RepeatAppointmentDialog and
 * submits it.
 */
package app.callbacks;

import android.view.KeyEvent;
import android.widget.TextView;

import com.GarlaZo.identist.WelcomeActivity;

import app.ui.handlers.RepeatAppointmentDialog;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final Object host;
    /**
     * Selects the branch and the type host is cast to; a host of another type fails with
     * ClassCastException.
     */
    public final int kind;

    public EditorActionHandler(Object host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        boolean isConsumed = true;
        switch (kind) {
            case 0: {
                WelcomeActivity activity = (WelcomeActivity) host;
                // 6 is EditorInfo.IME_ACTION_DONE
                if (i == 6) {
                    // Login mode 2 passes callback mode 2; every other mode passes 1.
                    if (activity.mode == 2) {
                        activity.attemptLogin(new WelcomeResultCallback(activity, 2));
                    } else {
                        activity.attemptLogin(new WelcomeResultCallback(activity, 1));
                    }
                } else {
                    // Returning false for other actions leaves them to the editor's default
                    // handling.
                    isConsumed = false;
                }
                return isConsumed;
            }
            default: {
                RepeatAppointmentDialog dialog = (RepeatAppointmentDialog) host;
                if (i == 6) {
                    dialog.submit();
                    dialog.dismiss();
                } else {
                    isConsumed = false;
                }
                return isConsumed;
            }
        }
    }
}
