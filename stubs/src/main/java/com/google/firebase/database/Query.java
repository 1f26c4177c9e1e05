// Stand-in for Firebase Realtime Database's query: children ordered by a child's value and
// filtered by range, read from the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    private final String orderBy;
    private final Object start, end;

    Query(FirebaseDatabase database, String path, String orderBy, Object start, Object end) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    /**
     * An earlier order is replaced here, whereas Firebase throws when a query is ordered twice.
     */
    public Query orderByChild(String path) {
        return new Query(database, this.path, path, start, end);
    }

    /**
     * Any earlier start or end is replaced here, whereas Firebase throws when a start or an
     * equality is set twice.
     */
    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value, value);
    }

    public Query startAt(String value) {
        return new Query(database, path, orderBy, value, end);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    public Task<DataSnapshot> get() {
        return Tasks.forResult(database.read(this));
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(this, listener);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    // The data this query sees in the tree: a LinkedHashMap in query order when ordered.
    @SuppressWarnings("unchecked")
    Object select(Object root) {
        Object node = FirebaseDatabase.get(root, path);
        // Without orderByChild, start and end are ignored and the whole node is returned, whereas
        // Firebase still filters by its default order.
        if (orderBy == null)
            return node;
        if (!(node instanceof Map))
            return null;
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        children.removeIf(child -> start != null && compare(orderValue(child), start) < 0
                || end != null && compare(orderValue(child), end) > 0);
        children.sort(Comparator.<Map.Entry<String, Object>, Object>comparing(this::orderValue, Query::compare)
                .thenComparing(Map.Entry::getKey));
        LinkedHashMap<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children)
            out.put(child.getKey(), child.getValue());
        return out.isEmpty() ? null : out;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return FirebaseDatabase.get(child.getValue(), orderBy);
    }

    // Firebase order: missing, false, true, numbers, strings, objects.
    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        int rank = rank(a);
        if (rank != rank(b) || rank == 0 || rank == 4)
            return Integer.compare(rank, rank(b));
        if (rank == 2)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable) a).compareTo(b);
    }
}
