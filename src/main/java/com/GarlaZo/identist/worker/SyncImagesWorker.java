/*
 * Keeps a client's photos in step between the device and Firebase as a WorkManager job. doWork
 * reads input Data built by createQueryRequest or createUploadRequest and drops requests whose
 * endTime has passed. It then either uses the given uuid arrays or first reads the client's photo
 * keys from the Realtime Database in syncFromCloud. syncImages uploads, deletes and loads images
 * through ImageStorage. Thrown exceptions and failed Task results all go into the shared errors
 * list.
 */
package com.GarlaZo.identist.worker;

import android.content.Context;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.FirebaseUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.image2.ImageStorage;

public class SyncImagesWorker extends Worker {

    /**
     * Written by doWork and by Task completion callbacks, which may run on another thread, so it
     * uses a concurrent list.
     */
    public final CopyOnWriteArrayList<Throwable> errors = new CopyOnWriteArrayList<>();

    public SyncImagesWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        try {
            Data data = getInputData();
            // If endTime is absent, the default is the time of this read, so the check below
            // normally finds it already passed and the job fails.
            long endTime = data.getLong("endTime", System.currentTimeMillis());
            // The request is no longer worth running once its time window has passed.
            if (System.currentTimeMillis() >= endTime) {
                return Result.failure();
            }
            boolean useFirebaseQuery = data.getBoolean("use_firebase_query", false);
            String clientUuid = data.getString("clientUuid");
            if (!useFirebaseQuery) {
                String[] photoUuidInCloud = data.getStringArray("photoUuidInCloud");
                String[] photoUuidOnlyDevice = data.getStringArray("photoUuidOnlyDevice");
                syncImages(clientUuid, photoUuidInCloud, photoUuidOnlyDevice);
            } else {
                syncFromCloud(clientUuid);
            }
        } catch (Exception e) {
            // Exceptions thrown here are recorded like task errors instead of escaping the worker,
            // including the await timeout or interruption in syncFromCloud.
            errors.add(e);
        }

        // The result is failure if any error is in the list at this point.
        return errors.isEmpty() ? Result.success() : Result.failure();
    }

    public final void syncImages(String clientUuid, String[] photoUuidInCloud, String[] photoUuidOnlyDevice) {
        // A set gives cheap membership checks in the delete step. A null array from missing input
        // makes Stream.of throw, and doWork records that as an error.
        Set<String> photoUuidInCloudStream = Stream.of(photoUuidInCloud).collect(Collectors.toSet());
        ImageStorage imageStorage = new ImageStorage(getApplicationContext());

        // Each device-only uuid whose preview can be read is uploaded, and uuids whose read
        // returns null are skipped.
        Stream.of(photoUuidOnlyDevice)
                        .map(imageStorage::readImageBitmapToPreview).filter(Objects::nonNull)
                .forEach(image -> imageStorage.uploadToFirebase(image)
                        .addOnCompleteListener(task -> collectTaskError(this, task)));

        // Device-only uuids not in the cloud set get deleteFile with the client uuid. For example,
        // device [a, b] and cloud [b] deletes only a.
        Stream.of(photoUuidOnlyDevice)
                                .filter(uuid -> !photoUuidInCloudStream.contains(uuid))
                                .map(imageStorage::readImageBitmapToStore).filter(Objects::nonNull).filter(Objects::nonNull)
                .forEach(image -> image.deleteFile(clientUuid)
                        .addOnCompleteListener(task -> collectTaskError(this, task)));

        // Every cloud uuid with a readable preview is loaded, with errors::add as the error
        // callback.
        photoUuidInCloudStream.stream()
                        .map(imageStorage::readImageBitmapToPreview).filter(Objects::nonNull)
                .forEach(image -> image.load(errors::add));
    }

    public final void syncFromCloud(String clientUuid) throws InterruptedException, ExecutionException, TimeoutException {
        DatabaseReference patientPhotoUuidNode = FirebaseUtils.patientPhotosRef(clientUuid);
        // Blocks this worker thread for up to 30 seconds waiting for the node's value. A timeout
        // throws TimeoutException, which doWork catches.
        DataSnapshot dataSnapshot = Tasks.await(patientPhotoUuidNode.get(), 30, TimeUnit.SECONDS);
        List<DataSnapshot> foundImages = StreamSupport.stream(dataSnapshot.getChildren().spliterator(), false).collect(Collectors.toList());
        String[] photoUuidInCloud = foundImages.stream().filter(Objects::nonNull)
                .map(DataSnapshot::getKey)
                .toArray(String[]::new);
        String[] photoUuidOnlyDevice = foundImages.stream().filter(Objects::nonNull)
                .map(DataSnapshot::getKey)
                .toArray(String[]::new);
        syncImages(clientUuid, photoUuidInCloud, photoUuidOnlyDevice);
    }

    /**
     * The worker fetches the photo list itself. endTime is now plus 20 minutes (1,200,000 ms), and
     * the SIW_ tag plus the client uuid lets work for one client be found by tag.
     */
    public static OneTimeWorkRequest.Builder createQueryRequest(String clientUuid) {
        HashMap<String, Object> photoMap = new HashMap<>();
        photoMap.put("use_firebase_query", true);
        photoMap.put("endTime", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(20));
        photoMap.put("clientUuid", clientUuid);
        Data data = new Data(photoMap);
        // Validates that the input data fits WorkManager's size limit.
        Data.toByteArrayInternal(data);
        return new OneTimeWorkRequest.Builder(SyncImagesWorker.class).addTag("SIW_" + clientUuid).setInputData(data);
    }

    public static OneTimeWorkRequest.Builder createUploadRequest(String clientUuid, String[] imagesOnServer, String[] imagesOnDevice) {
        HashMap<String, Object> photoMap = new HashMap<>();
        photoMap.put("use_firebase_query", false);
        photoMap.put("endTime", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(20));
        photoMap.put("clientUuid", clientUuid);
        photoMap.put("photoUuidInCloud", imagesOnServer);
        photoMap.put("photoUuidOnlyDevice", imagesOnDevice);
        Data data = new Data(photoMap);
        // Validates that the input data fits WorkManager's size limit.
        Data.toByteArrayInternal(data);
        return new OneTimeWorkRequest.Builder(SyncImagesWorker.class).addTag("SIW_" + clientUuid).setInputData(data);
    }

    /**
     * A failed task without an exception still records a fixed-message Exception, so the failure
     * still counts.
     */
    public static void collectTaskError(SyncImagesWorker worker, Task<?> task) {
        if (!task.isSuccessful()) {
            Exception ex = task.getException();
            worker.errors.add(ex != null ? task.getException() : new Exception("Ошибка при работе со Storage"));
        }
    }
}
