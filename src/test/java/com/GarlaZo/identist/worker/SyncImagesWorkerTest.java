/*
 * Runs the image sync worker directly on three kinds of input: a request built by the worker's own
 * factory, the same request with its deadline already passed, and bare data that lacks the photo
 * lists. The first must succeed and the other two must fail. Every run uses an executor on the
 * calling thread, so doWork returns its result straight away.
 */
package com.GarlaZo.identist.worker;

import static org.junit.Assert.assertEquals;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.UUID;

/**
 * The photo sync of one patient: a fresh upload request runs; a request past its 20-minute window,
 * or one without its photo lists, fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncImagesWorkerTest {
    /**
     * Builds worker parameters around the given input and returns the result of a single
     * synchronous doWork call.
     */
    private static ListenableWorker.Result run(Data input) {
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), input, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        return new SyncImagesWorker(RuntimeEnvironment.getApplication(), parameters).doWork();
    }

    @Test
    public void freshUploadRequestSucceeds() {
        // The input is taken from the WorkSpec that the built request carries, so the test uses
        // exactly the data the factory produces.
        Data input = SyncImagesWorker.createUploadRequest("c1", new String[0], new String[]{"ph1"}).build().getWorkSpec().input;
        assertEquals(ListenableWorker.Result.success(), run(input));
    }

    @Test
    public void expiredRequestFails() {
        // The factory's data is copied and only endTime is replaced with a time one millisecond in
        // the past, so the deadline alone is what makes this request fail.
        Data input = new Data.Builder().putAll(
                SyncImagesWorker.createUploadRequest("c1", new String[0], new String[0]).build().getWorkSpec().input)
                .putLong("endTime", System.currentTimeMillis() - 1).build();
        assertEquals(ListenableWorker.Result.failure(), run(input));
    }

    @Test
    public void requestWithoutPhotoListsFails() {
        // The deadline here is a minute ahead and a client is set, so the missing photo list keys
        // are the only cause of the failure.
        Data input = new Data.Builder().putLong("endTime", System.currentTimeMillis() + 60_000)
                .putString("clientUuid", "c1").build();
        assertEquals(ListenableWorker.Result.failure(), run(input));
    }
}
