// Stand-in for Realm's RealmResults: a live list of query results, re-run after each commit;
// iteration goes over a snapshot.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Supplier<List<E>> query;
    private List<E> rows;
    private int version = -1;

    RealmResults(Realm realm, Supplier<List<E>> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        if (rows == null || realm == null || version != realm.version) {
            if (realm != null) version = realm.version;
            rows = query.get();
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(rows()).iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(realm, this::rows);
    }

    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return where().sort(fieldName, sortOrder).findAll();
    }

    public E first() {
        List<E> all = rows();
        if (all.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return all.get(0);
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        for (E object : all) RealmObject.deleteFromRealm((RealmModel) object);
        return !all.isEmpty();
    }

    public boolean isValid() {
        return realm == null || !realm.isClosed();
    }

    public boolean isLoaded() {
        return true;
    }

    public Number sum(String fieldName) {
        return aggregate(rows(), fieldName, 0);
    }

    public Number max(String fieldName) {
        return aggregate(rows(), fieldName, 1);
    }

    public Number min(String fieldName) {
        return aggregate(rows(), fieldName, -1);
    }

    /**
     * Sum (way 0), max (1) or min (-1) of a numeric field. Whole numbers give a Long, others a
     * Double; max and min of no values give null, a sum gives 0.
     */
    static Number aggregate(List<?> objects, String fieldName, int way) {
        Number result = null;
        boolean whole = true;
        double total = 0;
        long wholeTotal = 0;
        for (Object object : objects) {
            Number v = (Number) RealmQuery.value(object, fieldName);
            if (v == null) continue;
            whole &= !(v instanceof Double || v instanceof Float);
            total += v.doubleValue();
            wholeTotal += v.longValue();
            if (result == null || RealmQuery.compare(v, result) * way > 0) result = v;
        }
        if (way == 0) return whole ? (Number) wholeTotal : (Number) total;
        if (result instanceof Integer || result instanceof Short || result instanceof Byte) return result.longValue();
        return result;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (realm == null) throw new IllegalStateException("Listeners can only be added to managed results.");
        realm.listen(this, listener);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (realm != null) realm.unlisten(this, listener);
    }

    public void removeAllChangeListeners() {
        if (realm != null) realm.unlisten(this, null);
    }
}
