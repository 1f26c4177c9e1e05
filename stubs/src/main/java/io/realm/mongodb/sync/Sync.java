// Stand-in for Realm's Sync: hands out the sessions of synced realms.
package io.realm.mongodb.sync;

public class Sync {
    public SyncSession getSession(SyncConfiguration syncConfiguration) {
        return new SyncSession();
    }
}
