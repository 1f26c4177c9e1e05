// Stand-in for Realm's RealmQuery: conditions tested on the stored objects' fields (by reflection,
// dotted names follow links and lists); AND binds tighter than or(), as in Realm's query language.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RealmQuery<E> {
    private final Realm realm;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private Comparator<E> order;

    /** One level of beginGroup(): the terms joined by or() and the term being built. */
    private static final class Group {
        Predicate<Object> any;
        Predicate<Object> term;

        Predicate<Object> result() {
            return any == null ? term : term == null ? any : any.or(term);
        }
    }

    RealmQuery(Realm realm, Supplier<List<E>> source) {
        this.realm = realm;
        this.source = source;
        groups.push(new Group());
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        Group g = groups.peek();
        g.term = g.term == null ? condition : g.term.and(condition);
        return this;
    }

    // This stub looks up the field path only when the query runs, while Realm checks the field
    // name as soon as the condition is added and rejects an unknown one there.
    private RealmQuery<E> add(String fieldName, Predicate<Object> test) {
        String[] path = fieldName.split("\\.");
        return add(object -> matches(object, path, 0, test));
    }

    /** Follows the path; through a list, any element may match. */
    private static boolean matches(Object object, String[] path, int i, Predicate<Object> test) {
        if (i == path.length) return test.test(object);
        if (object == null) return i == path.length - 1 && test.test(null);
        Object value = Realm.read(object, Realm.field(object.getClass(), path[i]));
        if (value instanceof RealmList && i < path.length - 1) {
            for (Object item : (List<?>) value) {
                if (matches(item, path, i + 1, test)) return true;
            }
            return false;
        }
        return matches(value, path, i + 1, test);
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        return a.equals(b);
    }

    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String && b instanceof String) {
            // Alphabetical, then upper case before lower case of the same letter.
            int c = ((String) a).compareToIgnoreCase((String) b);
            return c != 0 ? c : ((String) a).compareTo((String) b);
        }
        return ((Comparable) a).compareTo(b);
    }

    private static String text(Object value, Case casing) {
        return value == null || casing == Case.SENSITIVE ? (String) value : ((String) value).toLowerCase();
    }

    // ---- grouping ----

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new IllegalStateException("endGroup() without beginGroup()");
        Predicate<Object> inner = groups.pop().result();
        return add(inner == null ? o -> true : inner);
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        Group g = groups.peek();
        g.any = g.result();
        g.term = null;
        return this;
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, v -> v != null);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && text(v, casing).contains(text(value, casing)));
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return add(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    // ---- order ----

    /** A later sort orders within the earlier ones; nulls come first in ascending order. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Comparator<E> c = Comparator.comparing(o -> value(o, fieldName),
                (a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1 : compare(a, b));
        if (sortOrder == Sort.DESCENDING) c = c.reversed();
        order = order == null ? c : order.thenComparing(c);
        return this;
    }

    static Object value(Object object, String fieldName) {
        for (String name : fieldName.split("\\.")) {
            if (object == null) return null;
            object = Realm.read(object, Realm.field(object.getClass(), name));
        }
        return object;
    }

    // ---- results ----

    /** The matching objects now, in order. */
    List<E> run() {
        if (groups.size() > 1) throw new IllegalStateException("Missing endGroup()");
        Predicate<Object> test = groups.peek().result();
        List<E> rows = new ArrayList<>();
        for (E object : source.get()) {
            if (test == null || test.test(object)) rows.add(object);
        }
        if (order != null) rows.sort(order);
        return rows;
    }

    public RealmResults<E> findAll() {
        if (groups.size() > 1) throw new IllegalStateException("Missing endGroup()");
        // The results keep this query's conditions as they are now.
        RealmQuery<E> frozen = new RealmQuery<>(realm, source);
        frozen.groups.peek().term = groups.peek().result();
        frozen.order = order;
        return new RealmResults<>(realm, frozen::run);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    /** The largest value of a numeric field, as a Long for whole numbers; null when none. */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : run()) {
            Number v = (Number) value(object, fieldName);
            if (v != null && (max == null || compare(v, max) > 0)) max = v;
        }
        return max instanceof Integer || max instanceof Short || max instanceof Byte ? (Number) max.longValue() : max;
    }
}
