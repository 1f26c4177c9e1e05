package app.callbacks2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import storage.SnapshotListener;

/** A continuous database listener that hands each snapshot to a SnapshotListener; a cancelled read delivers nothing. */
public final class ValueEventCallback implements ValueEventListener {
    public final SnapshotListener listener;
    public final int kind;

    public ValueEventCallback(SnapshotListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        listener.onSnapshot(snapshot);
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
