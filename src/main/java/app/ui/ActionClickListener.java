/*
 * Handles clicks on a DatePickerDialog's buttons. The int type, fixed when the listener is built,
 * decides whether a click confirms or cancels.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final DatePickerDialog frag;

    public ActionClickListener(final DatePickerDialog frag, final int type) {
        this.type = type;
        this.frag = frag;
    }

    @Override
    public void onClick(View v) {
        // Type 0 plays feedback if it is enabled, delivers the result, then dismisses the dialog.
        // Any other type plays feedback if enabled and cancels the dialog if there is one.
        switch (type) {
            case 0:
                if (frag.feedbackEnabled) frag.feedback.perform();

                frag.deliverResult();
                frag.dismissDialog(false, false);

                return;

            default: {
                if (frag.feedbackEnabled) frag.feedback.perform();
                if (frag.dialog != null) frag.dialog.cancel();
            }
        }
    }
}
