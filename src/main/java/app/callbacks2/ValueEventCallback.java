package app.callbacks2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.data.SnapshotCallback;

import ui.calendar.WeekViewFragment;

// Value listener by kind: 1 hands each snapshot to a SnapshotCallback; 2 refits the hour rows of
// a WeekViewFragment when the clinic settings change.
public final class ValueEventCallback implements ValueEventListener {
    public final Object target;
    public final int kind;

    public ValueEventCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        switch (kind) {
            case 2: {
                WeekViewFragment fragment = (WeekViewFragment) target;
                if (fragment.weekView != null) fragment.weekView.post(fragment::adjustHourHeight);
                return;
            }
            default:
                ((SnapshotCallback) target).onSnapshot(snapshot);
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
