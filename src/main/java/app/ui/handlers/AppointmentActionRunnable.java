/*
 * Runs one of three appointment actions for an AppointmentsFragment, picked by the action code
 * stored at construction: open a copy of an appointment, open it for editing, or show the repeat
 * dialog. Both activity launches go through the fragment's launcher, so their results come back to
 * the callback registered with that launcher.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;

import app.callbacks.MultiCallback;
import com.GarlaZo.identist.ui.AppointmentActivity;

public final class AppointmentActionRunnable implements Runnable {
    public final int action;
    public final AppointmentsFragment owner;
    public final String appointmentUuid;

    public AppointmentActionRunnable(AppointmentsFragment appointmentsFragment, String str, int i) {
        this.action = i;
        this.owner = appointmentsFragment;
        this.appointmentUuid = str;
    }

    @Override
    public final void run() {
        String str = this.appointmentUuid;
        AppointmentsFragment appointmentsFragment = this.owner;
        switch (this.action) {
            case 0:
                Context context = appointmentsFragment.getContext();
                Intent intent = new Intent(context, AppointmentActivity.class);
                intent.addFlags(603979776);
                intent.putExtra("PROPERTY_COPY_APPOINTMENT_UUID", str);
                // The selected time passed along is the current epoch-millisecond clock at the
                // moment this runs.
                intent.putExtra("PROPERTY_SELECTED_APPOINTMENT_TIME", System.currentTimeMillis());
                appointmentsFragment.launcher.launch(intent);
                return;
            case 1:
                appointmentsFragment.launcher.launch(AppointmentActivity.createIntent(appointmentsFragment.getContext(), str, null));
                return;
            default:
                // The callback is built with code 4, the fragment and the uuid, and the dialog is
                // shown on the host activity's fragment manager with an empty tag.
                new RepeatAppointmentDialog(new MultiCallback(4, appointmentsFragment, str)).show(appointmentsFragment.requireActivity().getSupportFragmentManager(), "");
                return;
        }
    }
}
