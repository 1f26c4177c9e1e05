// Stand-in for Realm's RealmChangeListener: called after each committed transaction.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
