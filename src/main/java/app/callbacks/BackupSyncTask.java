/*
 * Runnable that, for kind 0, opens the realm from SettingsLoader and, if it is a synced realm,
 * waits for its session to download server changes, logging the start and end times. Kinds 1 and
 * above do nothing. MultiCallback.onResult submits kind 0 to the app executor before creating a
 * backup.
 */
package app.callbacks;

import android.util.Log;

import io.realm.RealmConfiguration;
import io.realm.mongodb.App;
import io.realm.mongodb.sync.SyncConfiguration;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.util.concurrent.TimeUnit;

public final class BackupSyncTask implements Runnable {
    public final int kind;

    public BackupSyncTask(int n) {
        kind = n;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // try-with-resources closes the realm after the wait, and also when anything
                // inside fails.
                try (io.realm.Realm realm = SettingsLoader.openRealm()) {
                    RealmConfiguration config = realm.getConfiguration();
                    // Only synced realms have server changes to wait for
                    if (config instanceof SyncConfiguration) {
                        SyncConfiguration configuration = (SyncConfiguration) config;
                        Log.d("BACKUP-REALM", "start sync " + LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
                        App app;
                        synchronized (SettingsLoader.class) {
                            app = SettingsLoader.getApp();
                        }
                        // Blocks this thread for at most 20 seconds while the server's changes
                        // download.
                        app.getSync().getSession(configuration).downloadAllServerChanges(20L, TimeUnit.SECONDS);
                        Log.d("BACKUP-REALM", "--end sync " + LocalDateTime.now().format(DateTimeFormatter.ISO_DATE_TIME));
                    }
                } catch (Throwable mRealm) {
                    Log.e("BACKUP-REALM", "sync: downloadAllServerChanges", mRealm);
                }
                break;
            case 1:
                break;
            default:
                break;
        }
    }
}
