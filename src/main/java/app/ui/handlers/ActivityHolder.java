/*
 * Wraps a MultiExaminationActivity in a Marker; ToothTouchListener casts such a marker back to
 * reach the activity.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.MultiExaminationActivity;

public final class ActivityHolder implements Marker {
    public final MultiExaminationActivity activity;

    public ActivityHolder(MultiExaminationActivity activity) {
        this.activity = activity;
    }
}
