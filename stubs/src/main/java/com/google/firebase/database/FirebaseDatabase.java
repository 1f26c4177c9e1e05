// Stand-in for Firebase Realtime Database: an in-memory JSON-like tree; no network, nothing seeded.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;
    private final FirebaseApp app;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listen> listens = new ArrayList<>();
    // Nodes are TreeMaps of non-empty children or leaves (String, Long, Double, Boolean); a write
    // copies the maps along its path, so a snapshot keeps the tree it was given.
    private Object root;

    private FirebaseDatabase(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null)
            instance = new FirebaseDatabase(FirebaseApp.getInstance());
        return instance;
    }

    public FirebaseApp getApp() {
        return app;
    }

    // The tree lives in memory only, so the flag is kept and changes nothing else.
    private boolean persistenceEnabled;

    public synchronized void setPersistenceEnabled(boolean isEnabled) {
        persistenceEnabled = isEnabled;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    static String join(String path, String child) {
        StringBuilder out = new StringBuilder(path);
        for (String part : child.split("/"))
            if (!part.isEmpty())
                out.append(out.length() == 0 ? "" : "/").append(part);
        return out.toString();
    }

    static Object get(Object node, String path) {
        for (String part : path.split("/"))
            if (!part.isEmpty())
                node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] parts, int i, Object value) {
        if (i == parts.length)
            return value;
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<>();
        Object child = put(copy.get(parts[i]), parts, i + 1, value);
        if (child == null)
            copy.remove(parts[i]);
        else
            copy.put(parts[i], child);
        return copy.isEmpty() ? null : copy;
    }

    // Writes each value at path/key (a key may hold several levels, "a/b"), then tells listeners.
    synchronized Task<Void> write(String path, Map<String, ?> values) {
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            String target = join(path, entry.getKey());
            root = put(root, target.isEmpty() ? new String[0] : target.split("/"), 0, ClassMapper.toTree(entry.getValue()));
        }
        for (Listen listen : listens)
            listen.update();
        return Tasks.forResult(null);
    }

    synchronized DataSnapshot read(Query query) {
        return new DataSnapshot(query.getRef(), query.select(root));
    }

    // Listeners are called on the main thread, as the real library does.
    void readOnce(Query query, ValueEventListener listener) {
        DataSnapshot snapshot = read(query);
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    synchronized void listen(Query query, ValueEventListener listener) {
        Listen listen = new Listen(query, listener);
        listens.add(listen);
        listen.update();
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listens.removeIf(listen -> listen.listener == listener && listen.query.path.equals(path));
    }

    private final class Listen {
        final Query query;
        final ValueEventListener listener;
        boolean told;
        Object last;

        Listen(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }

        // Called with the database locked: tells the listener when its data changed.
        void update() {
            Object now = query.select(root);
            if (told && Objects.equals(now, last))
                return;
            told = true;
            last = now;
            DataSnapshot snapshot = new DataSnapshot(query.getRef(), now);
            mainHandler.post(() -> {
                synchronized (FirebaseDatabase.this) {
                    if (!listens.contains(this))
                        return;
                }
                listener.onDataChange(snapshot);
            });
        }
    }
}
