/*
 * Packs several unrelated one-argument callbacks into a single Consumer. kind picks the branch,
 * target is the object captured at construction and input is the value passed to accept; each
 * branch casts them to the types it expects. Most branches update target or input in place. The
 * default branch downloads an image from cloud storage into a local file for a worker.
 */
package app.callbacks;

import android.net.Uri;

import com.GarlaZo.identist.ui.TreatmentActivity;
import com.GarlaZo.identist.worker.SyncImagesWorker;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;

import app.databinding.TreatmentBinding;
import app.image2.ImageStorage;
import app.listing.AbstractItemAdapter;
import app.listing.BaseItem;
import app.listing.ItemComparator;
import app.listing.ListItem;
import app.listing.VisitAdapter;
import app.storage.CloudStorage;
import app.sync.dto.ProcedureSync;
import app.sync.dto.TreatmentBundleRecord;
import ui.calendar.CalendarFragment;
import app.ui.handlers.AutoCompleteAdapter;
import app.ui.handlers.AutoCompleteItem;
import app.worker.binding.SyncImagesCompleteListener;


import java.time.LocalDateTime;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class TaskDispatcher implements Consumer {
    public final Object target;
    /**
     * Fixes the branch; a target or input of another type fails with ClassCastException.
     */
    public final int kind;

    public TaskDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object input) {
        switch (kind) {
            case 0: {
                ImageStorage storage = (ImageStorage) target;
                String name = (String) input;
                File directory = (File) storage.directory;
                File jpgFile = new File(directory, name + ".jpg");
                // Removes the name with either extension; absent files are skipped.
                if (jpgFile.exists()) {
                    jpgFile.delete();
                }
                File pngFile = new File(directory, name + ".png");
                if (pngFile.exists()) {
                    pngFile.delete();
                }
                return;
            }
            case 1: {
                AutoCompleteAdapter adapter = (AutoCompleteAdapter) target;
                AutoCompleteItem item = (AutoCompleteItem) input;
                // Stores the item in the adapter cache, keyed by its id.
                adapter.cache.put(item.id, item);
                return;
            }
            case 2: {
                List events = (List) target;
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) input;
                // Fragments other than CalendarFragment are ignored.
                if (fragment instanceof CalendarFragment) {
                    ((CalendarFragment) fragment).events = events;
                }
                return;
            }
            case 3: {
                TreatmentBundleRecord record = (TreatmentBundleRecord) target;
                ProcedureSync procedure = (ProcedureSync) input;
                // Links the procedure to the record by copying the record id into its
                // treatmentUuid.
                procedure.treatmentUuid = record.id;
                return;
            }
            case 4: {
                TreatmentActivity activity = (TreatmentActivity) target;
                LocalDateTime time = (LocalDateTime) input;
                TreatmentBinding binding = activity.binding;
                com.bumptech.glide.DateTimeFields.showDateTime(binding.dateLabel, binding.timeLabel, time);
                return;
            }
            case 5: {
                AbstractItemAdapter adapter = (AbstractItemAdapter) target;
                ListItem listItem = (ListItem) input;
                BaseItem item = (BaseItem) listItem;
                // The item is reset first, then its visibility follows the adapter's selectable
                // flag.
                item.reset();
                item.visible = adapter.selectable;
                return;
            }
            case 6: {
                VisitAdapter adapter = (VisitAdapter) target;
                List visits = (List) input;
                // Sorts the passed list in place; nothing is returned.
                Collections.sort(visits, new ItemComparator(adapter, 0));
                return;
            }
            default: {
                SyncImagesWorker worker = (SyncImagesWorker) target;
                File file = (File) input;
                try {
                    Uri uri = ImageStorage.getUriForFile(worker.getApplicationContext(), file);
                    StorageReference reference;
                    StorageTask task;
                    // The URI's last path segment names the remote image; without a URI or a
                    // reference no download starts.
                    if (uri != null && (reference = CloudStorage.imageReference(uri.getLastPathSegment())) != null) {
                        FileDownloadTask downloadTask = reference.getFile(Uri.fromFile(file));
                        task = downloadTask;
                    } else {
                        task = null;
                    }
                    if (task != null) {
                        // The listener is attached before waiting so it observes completion.
                        task.addOnCompleteListener(new SyncImagesCompleteListener(worker, 0));
                        // Blocks for up to 10 seconds, so this branch must not run on the main
                        // thread.
                        Tasks.await(task, 10L, TimeUnit.SECONDS);
                    }
                } catch (Exception e) {
                    // Failures, including a timeout, are collected in worker.errors rather than
                    // thrown.
                    worker.errors.add(e);
                }
            }
        }
    }
}
