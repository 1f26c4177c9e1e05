package app.data;

import com.google.firebase.database.DataSnapshot;

// Told each new state of a followed database node (through app.callbacks2.ValueEventCallback kind 1).
public interface SnapshotCallback {
    void onSnapshot(DataSnapshot dataSnapshot);
}
