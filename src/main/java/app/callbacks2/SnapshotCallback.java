package app.callbacks2;

import com.google.firebase.database.DataSnapshot;

// Receives the raw snapshot of a followed reference (through ValueEventCallback kind 1).
public interface SnapshotCallback {
    void onSnapshot(DataSnapshot snapshot);
}
