/*
 * Background job that keeps rotating backup archives, one set per repeat interval, and only runs
 * while a user is signed in. For each RepeatInterval it lists the zip backups in the controller's
 * folder and keeps those of that interval, sorted by file. It then decides whether to write a new
 * backup and, when it does and the set has reached the interval's limit, deletes the first file in
 * sorted order. Any exception becomes a failed work result, and no signed-in user means success
 * with nothing done.
 */
package com.GarlaZo.identist;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import io.realm.Realm;
import io.realm.mongodb.User;

import java.util.Comparator;
import java.util.Arrays;
import java.util.stream.Collectors;

import java.io.File;
import java.util.List;

import app.callbacks.BackupController;
import app.callbacks.BackupFile;
import app.callbacks.BackupZipFilter;
import app.callbacks.RepeatInterval;
import app.callbacks.SettingsLoader;

import app.model.Event;
import app.model.Profile;

import androidx.work.ListenableWorker.Result;

public class SystemBackupWorker extends Worker {
    public SystemBackupWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public final Result doWork() {
        try {
            User user;
            // Locking on SettingsLoader.class serializes this read with other code that takes the
            // same monitor.
            synchronized (SettingsLoader.class) {
                user = SettingsLoader.currentUser();
            }
            // With no signed-in user there is nothing to back up, so this reports success rather
            // than failure.
            if (user == null) {
                return Result.success();
            }
            cleanupOldBackups();
        } catch (Throwable throwable) {
            return Result.failure();
        }
        return Result.success();
    }

    /**
     * Works through each interval independently, so a failure in one interval's folder stops the
     * intervals after it.
     */
    public final void cleanupOldBackups() {
        for (RepeatInterval type : RepeatInterval.values()) {
            BackupFile data = new BackupFile(type);
            BackupController manager = BackupController.create(getApplicationContext(), data);
            // listFiles returns null when the folder does not exist or cannot be read, so null is
            // turned into an empty array below.
            File[] filesArray = ((File) manager.host).listFiles(new BackupZipFilter());
            if (filesArray == null) {
                filesArray = new File[0];
            }
            // Only archives whose period matches the current interval are kept. File comparison is
            // by path name, so index 0 holds the lexicographically first name, which is treated as
            // the oldest.
            List<BackupFile> files = Arrays.stream(filesArray)
                    .map(BackupFile::new)
                    .filter(item -> item.period == type)
                    .sorted(Comparator.comparing(item -> item.file))
                    .collect(Collectors.toList());
            BackupFile oldest = files.isEmpty() ? null : files.get(0);
            BackupFile newest = files.isEmpty() ? null : files.get(files.size() - 1);
            // Starts at 1, so an interval with no existing archives always gets its first backup.
            byte createCopy = 1;
            // A new copy is made only when the latest one is old enough and the data has not shrunk since.
            if (oldest != null && newest != null) {
                createCopy = 0;
                // For example, with a period of 86,400,000 ms and a newest archive 90,000,000 ms
                // old, 90,000,000 > 86,400,000, so the data counts are checked.
                if (System.currentTimeMillis() - newest.date.getTime() > newest.period.durationMillis) {
                    try (Realm realm = SettingsLoader.openRealm()) {
                        long eventCount = realm.where(Event.class).count();
                        long profileCount = realm.where(Profile.class).count();
                        // Both current counts must be at least those recorded in the newest
                        // archive. For example, 9 events now against 10 recorded means no new
                        // copy.
                        if (eventCount >= newest.secondaryCount && profileCount >= newest.primaryCount) {
                            createCopy = 1;
                        }
                    }
                }
            }

            if (createCopy != 0) {
                manager.createBackup();
                if (oldest != null) {
                    // The list was built before createBackup, so with a priority of 3 and 3
                    // existing files the new copy makes 4 and deleting the oldest leaves 3. With 2
                    // existing files, nothing is deleted.
                    if (files.size() >= type.priority) {
                        //noinspection ResultOfMethodCallIgnored
                        oldest.file.delete();
                    }
                }
            }
        }
    }
}
