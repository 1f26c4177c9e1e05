// Stand-in for Realm's SyncSession: there is no server, so there is never anything to download.
package io.realm.mongodb.sync;

import java.util.concurrent.TimeUnit;

public class SyncSession {
    /** Returns true: every server change (none) is here. */
    public boolean downloadAllServerChanges(long timeout, TimeUnit unit) throws InterruptedException {
        return true;
    }
}
