// Stand-in for Realm's RealmList: a list field of a stored class; managed objects' lists hold
// stored objects.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    public RealmQuery<E> where() {
        Realm realm = null;
        for (E object : this) {
            if ((realm = Realm.realmOf(object)) != null) break;
        }
        return new RealmQuery<>(realm, () -> new ArrayList<>(this));
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(this);
        for (E object : all) ((RealmObject) object).deleteFromRealm();
        clear();
        return !all.isEmpty();
    }
}
