/*
 * Runs one of four screen launches for an appointment or client uuid, picked by kind when it is
 * executed; DateActionClickListener and WeekViewFragment wrap it in LicenseChecks.runIfFullVersion
 * so it only runs in the full version.
 */
package ui.calendar;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.MultiCallback;
import app.ui.handlers.RepeatAppointmentDialog;

import com.GarlaZo.identist.ui.AppointmentActivity;
import com.GarlaZo.identist.ui.ClientActivity;

public final class ActivityLauncher implements Runnable {
    /**
     * 0 opens the client, 1 the repeat dialog, 2 a copy of the appointment; any other value opens
     * the appointment itself.
     */
    public final int kind;
    public final CalendarFragment fragment;
    public final String uuid;

    public ActivityLauncher(CalendarFragment fragment, String uuid, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.uuid = uuid;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final String uuid = this.uuid;
        final CalendarFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                final int requestCode = CalendarFragment.REQUEST_CODE;
                // WeekViewFragment passes the event's recurringEventId here; with a null uuid
                // nothing is started.
                if (uuid != null)
                    fragment.startActivity(ClientActivity.createIntent(fragment.getActivity(), uuid));
                else
                    fragment.getClass();
                return;
            }
            case 1: {
                final int requestCode = CalendarFragment.REQUEST_CODE;
                fragment.getClass();
                // The dialog's result goes to MultiCallback kind 18, which gets the same fragment
                // and uuid.
                new RepeatAppointmentDialog(new MultiCallback(18, fragment, uuid))
                        .show(fragment.requireActivity().getSupportFragmentManager(), "");
                return;
            }
            case 2: {
                final int requestCode = CalendarFragment.REQUEST_CODE;
                final FragmentActivity activity = fragment.getActivity();
                final int requestNone = AppointmentActivity.REQUEST_NONE;
                final Intent intent  = new Intent(activity, AppointmentActivity.class);
                intent.addFlags(0x24000000);
                // The uuid names the appointment to copy; the current time goes along as the
                // selected time.
                intent.putExtra("PROPERTY_COPY_APPOINTMENT_UUID", uuid);
                intent.putExtra("PROPERTY_SELECTED_APPOINTMENT_TIME", System.currentTimeMillis());
                fragment.startActivity(intent);
                return;
            }
            default: {
                final int requestCode = CalendarFragment.REQUEST_CODE;
                // Opens the appointment by uuid; the third argument of createIntent is left null.
                fragment.startActivity(AppointmentActivity.createIntent(fragment.getActivity(), uuid, null));
                return;
            }
        }
    }
}
