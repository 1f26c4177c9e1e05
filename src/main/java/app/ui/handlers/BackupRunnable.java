/*
 * Runs one of two backup jobs for the backup screen, picked by the mode given at construction. The
 * cloud job builds a BackupController over one folder in the external cache. With no current user
 * it hands the controller and a DispatchConsumer to a MultiCallback for the login result. With a
 * current user it queues a BackupSyncTask and passes the backup result straight to the consumer.
 * The e-mail job gets its controller from BackupController.create, zips the filtered files of the
 * host folder into the storage folder, records the zip on the activity and sends it.
 */
package app.ui.handlers;

import android.util.Log;
import android.widget.Toast;

import app.callbacks.BackupController;
import app.callbacks.BackupFile;
import app.callbacks.BackupSyncTask;
import app.callbacks.BackupZipFilter;
import app.callbacks.ModelFactory;
import app.callbacks.MultiCallback;
import app.callbacks.RepeatInterval;
import app.callbacks.SettingsLoader;

import com.GarlaZo.identist.MyApplication;
import com.GarlaZo.identist.ui.DataBackupActivity;
import com.google.android.material.button.MaterialButton;

import io.realm.mongodb.User;

import java.io.File;
import java.util.Arrays;

// Mode 0 backs the user's data up into the cache folder, logging in with the saved credentials first when nobody is signed in.
// Any other mode zips the daily backup files and sends them by e-mail. Every failure is caught and shown as a toast.
public final class BackupRunnable implements Runnable {

    public final int mode;

    public BackupRunnable(DataBackupActivity a, int mode) {
        this.mode = mode;
        this.activity = a;
    } public final DataBackupActivity activity;

    @Override
    public final void run() {
        final int mode = this.mode; final DataBackupActivity a = this.activity; switch (mode) {
            case 0: MaterialButton button = (MaterialButton) a.binding.backupButton;
                try {

                    // The button is disabled before any work starts and is then passed, with the
                    // activity, to the DispatchConsumer below.
                    button.setEnabled(false);
                    // Any exception from exists or mkdirs is swallowed, and the run goes on with
                    // the same path.
                    File externalCacheDir = new File(a.getExternalCacheDir(), "backup-user");
                    try {
                        if (!externalCacheDir.exists())
                            externalCacheDir.mkdirs();
                    } catch (Exception e) {
                    }
                    // The same folder is passed as both folder arguments of the controller.
                    BackupController c = new BackupController(externalCacheDir, externalCacheDir, new ModelFactory(0));

                    DispatchConsumer listener = new DispatchConsumer(1, a, button);


                    User user;
                    // The current user is read while holding the SettingsLoader class lock, so the
                    // read does not interleave with other code that locks on that class.
                    synchronized (SettingsLoader.class) {
                        user = SettingsLoader.currentUser();
                    }
                    if (user == null) {
                        // The stored login values default to empty strings when absent.
                        String email = SettingsLoader.getPreferences(a).getString("realm-mongo-l", "");
                        String password = SettingsLoader.getPreferences(a).getString("realm-mongo-p", "");
                        SettingsLoader.logInRealm(email, password, new MultiCallback(0, c,
                                listener
                               ));
                    } else {
                        try {

                            // The sync task goes to the application executor; if submitting it
                            // fails, the error is only logged and the backup below still runs.
                            BackupSyncTask drain = new BackupSyncTask(0);
                            MyApplication.instance.executor.execute(drain);
                        } catch (Exception e) {
                            Log.e("BACKUP-REALM", "sync: getExecutorService", e);
                        }
                        // createBackup runs on this thread, and its result goes to the listener
                        // directly instead of through a login callback.
                        listener.accept(c.createBackup());
                    }
                } catch (Exception e) {
                    // The button is enabled again only here, on failure; on success it stays
                    // disabled as far as this method goes.
                    e.printStackTrace();
                    button.setEnabled(true);
                    Toast.makeText(a, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                                                            break;
            default:

                try {
                    // The controller is made for the daily backup file, and its cache is cleared
                    // before the host folder is listed.
                    BackupController c = BackupController.create(a, new BackupFile(RepeatInterval.DAILY));
                    c.clearCache();
                    File externalCacheDir = (File) c.host;
                    // Only files accepted by BackupZipFilter are zipped, and the zip is written
                    // into the controller's storage folder.
                    File[] dbFiles = externalCacheDir.listFiles(new BackupZipFilter());
                    File zipFile = c.zipFiles(Arrays.asList(dbFiles), (File) c.storage);
                    // The zip is kept in the activity's backupFiles list before it is sent.
                    a.backupFiles.add(zipFile);
                    String addr = "support@mail.example";
                    a.sendBackup(zipFile, addr);

                } catch (Exception e) {
                    // Unlike mode 0, no button state changes on failure; only the message is
                    // shown.
                    Toast.makeText(a,e.getMessage(),Toast.LENGTH_SHORT).show();
                }

        }}

}
