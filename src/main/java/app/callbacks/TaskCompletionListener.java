/*
 * Handles completion of an asynchronous task. For kind 0 it stores the account strings and a flag
 * requesting migration on the main page, and saves credentials. On success it posts a dispatch two
 * seconds later and enqueues a unique migration worker. On failure it retries with email sign-in.
 * Other kinds do nothing.
 */
package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.GarlaZo.identist.WelcomeActivity;
import com.GarlaZo.identist.worker.MiniMigrateDatabaseWorker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.dispatch.DispatchRunnable;

/**
 * Completion listener of the Firebase account made for a signed-in Realm user (kind 0).
 */
public final class TaskCompletionListener implements OnCompleteListener {
    /**
     * The meaning of each field depends on kind. For kind 0 they are the welcome activity, account
     * name, account id and password.
     */
    public final int kind; public final Object target, arg1, arg2, arg3;
    public TaskCompletionListener(Object t, Object a1, Object a2, Object a3, int kind) { this.kind = kind; this.target = t; this.arg1 = a1; this.arg2 = a2; this.arg3 = a3; }
    @Override public final void onComplete(Task t) {
        switch (kind) {
            case 0:
                WelcomeActivity ctx = (WelcomeActivity) target; String accountName = (String) arg1; String accountId = (String) arg2; String accountPass = (String) arg3;
                // Runs before the success check, so the preferences are written even when the task
                // failed. The account id goes under "realm-mongo-p", not the password.
                SettingsLoader.getPreferences(ctx).edit().putString("realm-mongo-l", accountName).putString("realm-mongo-p", accountId).apply();
                SettingsLoader.getPreferences(ctx).edit().putBoolean("NEED_MIGRATE_FOR_MAIN_PAGE", true).apply();
                // The name and password are saved through saveCredentials, separately from the
                // preference keys above.
                SettingsLoader.saveCredentials(ctx, accountName, accountPass);
                if (t.isSuccessful()) {
                    // Waits 2000 ms on the main looper before running dispatch kind 9 with the
                    // activity and account name.
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(9, ctx, accountName), 2000);
                    OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MiniMigrateDatabaseWorker.class).addTag("MigrateDatabaseWorker").build();
                    // With KEEP, a pending or running work item under the same unique name is
                    // kept, and this request is dropped.
                    WorkManager.getInstance(ctx).enqueueUniqueWork("UNQ_MINI_MIGRATE_DATABASE", ExistingWorkPolicy.KEEP, work);
                } else ctx.signInWithEmail(accountName, accountPass);
                // Kinds other than 0 have no branch and ignore completion.
                break;
        }
    }
}
