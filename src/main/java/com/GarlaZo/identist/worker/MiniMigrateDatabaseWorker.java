// The migration queued right after a Realm sign-in (unique work "UNQ_MINI_MIGRATE_DATABASE", tag
// "MigrateDatabaseWorker"): the same Realm-to-Firebase copy as MigrateDatabaseWorker.
package com.GarlaZo.identist.worker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

public class MiniMigrateDatabaseWorker extends MigrateDatabaseWorker {

    public MiniMigrateDatabaseWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }
}
