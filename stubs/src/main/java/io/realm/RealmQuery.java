// Stand-in for Realm's RealmQuery: conditions tested on the stored objects' fields (by reflection,
// dotted names follow links and lists); AND binds tighter than or(), as in Realm's query language.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

@SuppressWarnings({"unchecked", "rawtypes"})
public class RealmQuery<E> {
    private final Realm realm;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private Comparator<E> order;
    private String distinctField;

    /** One level of beginGroup(): the terms joined by or(), the term being built, a pending not(). */
    private static final class Group {
        Predicate<Object> any;
        Predicate<Object> term;
        boolean not;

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
        if (g.not) {
            condition = condition.negate();
            g.not = false;
        }
        g.term = g.term == null ? condition : g.term.and(condition);
        return this;
    }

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

    public RealmQuery<E> or() {
        Group g = groups.peek();
        g.any = g.result();
        g.term = null;
        return this;
    }

    public RealmQuery<E> not() {
        groups.peek().not = true;
        return this;
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        return add(fieldName, v -> same(text(v, casing), text(value, casing)));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Integer value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Boolean value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return add(fieldName, v -> Arrays.asList(values).contains(v));
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, v -> v == null);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, v -> v != null);
    }

    public RealmQuery<E> isEmpty(String fieldName) {
        return add(fieldName, v -> v == null || (v instanceof String ? ((String) v).isEmpty() : ((List<?>) v).isEmpty()));
    }

    public RealmQuery<E> isNotEmpty(String fieldName) {
        return not().isEmpty(fieldName);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> v != null && text(v, casing).contains(text(value, casing)));
    }

    public RealmQuery<E> beginsWith(String fieldName, String value) {
        return add(fieldName, v -> v != null && ((String) v).startsWith(value));
    }

    public RealmQuery<E> endsWith(String fieldName, String value) {
        return add(fieldName, v -> v != null && ((String) v).endsWith(value));
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return add(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> between(String fieldName, Date from, Date to) {
        return add(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, v -> v != null && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return add(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return add(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    // ---- order ----

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        return sort(new String[] {fieldName}, new Sort[] {sortOrder});
    }

    public RealmQuery<E> sort(String[] fieldNames, Sort[] sortOrders) {
        for (int i = 0; i < fieldNames.length; i++) {
            Comparator<E> next = comparator(fieldNames[i], sortOrders[i]);
            order = order == null ? next : order.thenComparing(next);
        }
        return this;
    }

    /** Nulls come first in ascending order. */
    static <E> Comparator<E> comparator(String fieldName, Sort sortOrder) {
        Comparator<E> c = Comparator.comparing(o -> value(o, fieldName), (a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1 : compare(a, b));
        return sortOrder == Sort.DESCENDING ? c.reversed() : c;
    }

    static Object value(Object object, String fieldName) {
        for (String name : fieldName.split("\\.")) {
            if (object == null) return null;
            object = Realm.read(object, Realm.field(object.getClass(), name));
        }
        return object;
    }

    public RealmQuery<E> distinct(String fieldName) {
        distinctField = fieldName;
        return this;
    }

    // ---- results ----

    /** The matching objects now, in order. */
    List<E> run() {
        if (groups.size() > 1) throw new IllegalStateException("Missing endGroup()");
        Predicate<Object> test = groups.peek().result();
        Comparator<E> sorted = order;
        String distinct = distinctField;
        List<E> rows = new ArrayList<>();
        Set<Object> seen = new HashSet<>();
        for (E object : source.get()) {
            if (test != null && !test.test(object)) continue;
            if (distinct != null && !seen.add(value(object, distinct))) continue;
            rows.add(object);
        }
        if (sorted != null) rows.sort(sorted);
        return rows;
    }

    public RealmResults<E> findAll() {
        if (groups.size() > 1) throw new IllegalStateException("Missing endGroup()");
        // The results keep this query's conditions as they are now.
        RealmQuery<E> frozen = new RealmQuery<>(realm, source);
        frozen.groups.peek().term = groups.peek().result();
        frozen.order = order;
        frozen.distinctField = distinctField;
        return new RealmResults<>(realm, frozen::run);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    public Number max(String fieldName) {
        return RealmResults.aggregate(run(), fieldName, 1);
    }

    public Number min(String fieldName) {
        return RealmResults.aggregate(run(), fieldName, -1);
    }

    public Number sum(String fieldName) {
        return RealmResults.aggregate(run(), fieldName, 0);
    }
}
