/*
 * Handles dialog button clicks in one of four ways. It submits a RepeatAppointmentDialog, or runs
 * the listener of the pressed entry of an ActionListAdapter and closes the dialog. It can also
 * delete the signed-in account and pass completion to a TaskResultListener, or open a fixed web
 * address from an activity with a VIEW intent.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.callbacks.TaskResultListener;

/**
 * kind decides what the click does and what target must be: 0 RepeatAppointmentDialog, 1
 * ActionListAdapter, 2 MainNavigationActivity, any other value an Activity.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int mode = kind;
        Object targetVal = target;
        switch (mode) {
            case 0: {
                RepeatAppointmentDialog dialogVal = (RepeatAppointmentDialog) targetVal;
                dialogVal.submit();
                break;
            }
            case 1: {
                ActionListAdapter set = (ActionListAdapter) targetVal;
                // which is the index of the pressed entry and must lie within buttons, or this
                // throws; an entry with no listener only closes the dialog, and a listener is
                // called with a null View.
                View.OnClickListener clickListener = set.buttons[which].listener;
                if (clickListener != null) {
                    clickListener.onClick(null);
                }

                dialog.dismiss();
                dialog.cancel();
                break;
            }
            case 2: {
                MainNavigationActivity activityVal = (MainNavigationActivity) targetVal;
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                // With no signed-in user this click does nothing.
                if (user != null) {
                    user.delete()
                            .addOnCompleteListener(new TaskResultListener(activityVal, 1));
                }
                break;
            }
            // Every kind other than 0, 1 or 2 lands here; target must then be an Activity or the
            // cast throws.
            default: {
                ((Activity) targetVal).startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("https://buy.paddle.com/product/PRODUCT_ID")));
            }
        }
    }

    public DialogClickListener(Object targetVal, int kindVal) {
        kind = kindVal;
        target = targetVal;
    }
}
