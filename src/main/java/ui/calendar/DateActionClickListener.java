/*
 * Turns a choice in WeekViewFragment's long-press dialog into a copy, repeat or delete of one
 * appointment.
 */
package ui.calendar;

import android.view.View;

import app.license.LicenseChecks;

/**
 * Kinds 0 and 1 launch ActivityLauncher kinds 2 and 1, but only in the full version. Any other
 * kind deletes the event (FirebaseUtils.deleteEventAndRecord) with no license check.
 */
public final class DateActionClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Stored as CalendarFragment, though only a WeekViewFragment can be passed in.
     */
    public final CalendarFragment fragment;
    public final String uuid;

    /**
     * WeekViewFragment passes the event's eventId and kind 0 for copy, 1 for repeat and 2 for
     * delete.
     */
    public DateActionClickListener(WeekViewFragment fragment, String uuid, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.uuid = uuid;
    }


    @Override
    public final void onClick(View view) {
        final int kind = this.kind;
        final String uuid = this.uuid;
        final CalendarFragment fragment = this.fragment;
        switch (kind) {
            case 0: {
                final int requestCode = CalendarFragment.REQUEST_CODE;
                // The eventId becomes ActivityLauncher's uuid, which kind 2 puts into
                // PROPERTY_COPY_APPOINTMENT_UUID.
                LicenseChecks.runIfFullVersion(fragment.getActivity(), new ActivityLauncher(fragment, uuid, 2));
                return;
            }
            case 1: {
                final int requestCode = CalendarFragment.REQUEST_CODE;
                // Kind 1 there shows RepeatAppointmentDialog for this eventId.
                LicenseChecks.runIfFullVersion(fragment.getActivity(), new ActivityLauncher(fragment, uuid, 1));
                return;
            }
            default: {
                final int requestCode = CalendarFragment.REQUEST_CODE;
                com.bumptech.glide.FirebaseUtils.deleteEventAndRecord(fragment.getActivity(), uuid);
                return;
            }
        }
    }
}
