// Stand-in for Realm's RealmObject: the base of stored classes; tracks the realm that holds it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm realm;
    transient boolean removed;

    public final void deleteFromRealm() {
        if (realm == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        realm.remove(this);
    }

    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (realm == null) throw new IllegalArgumentException("Listeners can only be added to managed objects.");
        realm.listen(this, listener);
    }

    public final void removeAllChangeListeners() {
        if (realm != null) realm.unlisten(this, null);
    }

    /** Unmanaged objects are valid; managed ones until deleted or until their realm is closed. */
    public static <E extends RealmModel> boolean isValid(E object) {
        Realm realm = Realm.realmOf(object);
        return realm == null || !((RealmObject) object).removed && !realm.isClosed();
    }
}
