package storage;

import com.google.firebase.database.DataSnapshot;

/** Receives each new state of a database node (through app.callbacks2.ValueEventCallback). */
public interface SnapshotListener {
    void onSnapshot(DataSnapshot snapshot);
}
