/*
 * Runs one of four callbacks, chosen by kind, on the value it receives, after casting target and
 * argument to the types that kind expects. Kind 0 marks the client name field of an
 * AppointmentActivity with an error, and kind 1 records a finished backup file in a
 * DataBackupActivity. Kind 2 copies a backup image into an ImageStorage, and any other kind
 * uploads a file through PhotoStorage. The two worker kinds collect exceptions in the worker's
 * errors list instead of throwing them.
 */
package app.ui.handlers;

import android.content.Context;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import app.callbacks.SettingsLoader;
import app.callbacks2.PhotoStorage;
import app.image2.ImageStorage;
import app.worker.binding.SyncImagesCompleteListener;

import com.GarlaZo.identist.ui.AppointmentActivity;
import com.GarlaZo.identist.ui.DataBackupActivity;
import com.GarlaZo.identist.worker.SyncImagesWorker;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageTask;

import java.io.File;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class DispatchConsumer implements Consumer {
    /**
     * Selects the branch in accept; the casts there throw ClassCastException if the target,
     * argument or accepted value does not match that branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void accept(Object o) {
        Object input = this.argument;
        Object owner = this.target;
        switch (this.kind) {
            case 0: {
                AppointmentActivity host = (AppointmentActivity) owner;
                Runnable callback = (Runnable) input;
                String message = (String) o;
                // Focus moves to the client name field with the cursor at its start, then the
                // message is set as its error, and only then does the argument runnable run.
                host.binding.editTextClientName.requestFocus();
                host.binding.editTextClientName.setSelection(0);
                host.binding.editTextClientName.setError(message);
                callback.run();
                break;
            }
            case 1: {
                DataBackupActivity host = (DataBackupActivity) owner;
                Button button = (Button) input;
                File file = (File) o;
                try {
                    // Any exception from these steps is shown as a toast, and the finally block
                    // re-enables the button whether or not the steps succeeded.
                    host.backupFiles.add(file);
                    host.handleBackupFile(file);
                    Date now = new Date();
                    // Stored as epoch milliseconds taken from Date.getTime.
                    SettingsLoader.getPreferences(host).edit().putLong(
                            "SELECTED_LAST_BACKUP_DATETIME", now.getTime()
                    ).apply();
                    host.refreshBackupList();
                } catch (Exception error) {
                    error.printStackTrace();
                    Toast.makeText(host, error.getMessage(), Toast.LENGTH_SHORT).show();
                } finally {
                    button.setEnabled(true);
                }
                break;
            }
            case 2: {
                SyncImagesWorker host = (SyncImagesWorker) owner;
                ImageStorage storage = (ImageStorage) input;
                File backupFile = (File) o;
                Context context = host.getApplicationContext();
                try {
                    String fileName = backupFile.getName();
                    // The name up to its last dot becomes the cache key, so "a.b.jpg" gives "a.b".
                    // A name with no dot gives -1 here, substring then throws, and the exception
                    // lands in errors like any other failure.
                    int dotIndex = fileName.lastIndexOf(".");
                    String cacheName = fileName.substring(0, dotIndex);
                    File cacheFile = storage.fileFor(cacheName);
                    Uri destUri = ImageStorage.getUriForFile(host.getApplicationContext(), cacheFile);
                    Uri srcUri = ImageStorage.getUriForFile(host.getApplicationContext(), backupFile);
                    // Copies from the backup file's URI to the URI of the storage file for that
                    // key.
                    ImageStorage.copyFile(host.getApplicationContext(), srcUri, destUri);
                } catch (Exception ex) {
                    host.errors.add(ex);
                }
                break;
            }
            default: {
                SyncImagesWorker host = (SyncImagesWorker) owner;
                String remotePath = (String) input;
                File uploadFile = (File) o;
                try {
                    StorageTask uploadTask =
                            PhotoStorage.uploadPhoto(host.getApplicationContext(), uploadFile, remotePath);
                    // A null task means no upload was started, and the file is skipped.
                    if (uploadTask != null) {
                        uploadTask.addOnCompleteListener(new
                                SyncImagesCompleteListener(host, 1));
                        // Blocks for at most 10 seconds; a timeout or a failed upload throws and
                        // is recorded in errors.
                        Tasks.await(uploadTask, 10L, TimeUnit.SECONDS);
                    }
                } catch (Exception ex) {
                    host.errors.add(ex);
                }
                break;
            }
        }
    }

    @Override
    public final Consumer andThen(Consumer after) {
        return switch (kind) {
            case 0 -> Consumer.super.andThen(after);
            case 1 -> Consumer.super.andThen(after);
            case 2 -> Consumer.super.andThen(after);
            default -> Consumer.super.andThen(after);
        };
    }

    public DispatchConsumer(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
