// Stand-in for Firebase Realtime Database's reference: a path in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.join(path, pathString));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<Void> setValue(Object value) {
        return database.write(path, Collections.singletonMap("", value));
    }

    // Takes Map<String, ?> (the real one takes Map<String, Object>) so Kotlin maps of any value type fit.
    public Task<Void> updateChildren(Map<String, ?> update) {
        return database.write(path, update);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
