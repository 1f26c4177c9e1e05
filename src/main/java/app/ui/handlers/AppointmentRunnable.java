/*
 * Runs one of three appointment-screen actions, chosen by the kind given at construction. Kind 0
 * calls validateAndRun with two arguments: a UiUpdateTask whose flag is true only when the
 * activity holds both an appointment UUID and an appointment, and a new kind-1 instance of this
 * class. Kind 1 shows a short "Error" toast. Any other kind opens the client screen for the
 * activity's clientUuid.
 */
package app.ui.handlers;

import android.widget.Toast;

import com.GarlaZo.identist.ui.AppointmentActivity;
import com.GarlaZo.identist.ui.ClientActivity;
import app.callbacks.UiUpdateTask;

public final class AppointmentRunnable implements Runnable
{
    public final int kind;
    public final AppointmentActivity activity;

    @Override
    public final void run() {
        switch (this.kind) {
            default: {
                final int requestNone = AppointmentActivity.REQUEST_NONE;
                // With no loaded client, or a null or empty clientUuid, nothing is started and the
                // run ends silently.
                if (this.activity.client != null && this.activity.client != null && this.activity.clientUuid != null && !this.activity.clientUuid.isEmpty()) {
                    this.activity.startActivity(ClientActivity.createIntent(this.activity, this.activity.clientUuid));
                }
                return;
            }
            case 1: {
                final int requestNone = AppointmentActivity.REQUEST_NONE;
                this.activity.getClass();
                Toast.makeText(this.activity, "Error", Toast.LENGTH_SHORT).show();
                return;
            }
            case 0: {
                final AppointmentActivity activity = this.activity;
                boolean b = true;
                if (activity.appointmentUuid == null || this.activity.appointment == null) {
                    b = false;
                }
                this.activity.validateAndRun(new UiUpdateTask(this.activity, b, 1), new AppointmentRunnable(this.activity, 1));
                return;
            }
        }
    }

    public AppointmentRunnable(final AppointmentActivity activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }
}
