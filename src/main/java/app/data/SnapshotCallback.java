package app.data;

import com.google.firebase.database.DataSnapshot;

// Told each new state of a followed database node (through app.callbacks2.CallbackListener).
public interface SnapshotCallback {
    void onSnapshot(DataSnapshot dataSnapshot);
}
