package app.callbacks2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import app.data.SnapshotCallback;

// Follows a database node and hands each snapshot to the callback; a cancelled read delivers nothing.
public final class CallbackListener implements ValueEventListener {
    public final SnapshotCallback callback;
    public final int kind;

    public CallbackListener(SnapshotCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        callback.onSnapshot(snapshot);
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
