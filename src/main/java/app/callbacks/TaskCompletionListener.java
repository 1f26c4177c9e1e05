package app.callbacks;

import android.os.Handler;
import android.os.Looper;

import com.GarlaZo.identist.WelcomeActivity;
import com.GarlaZo.identist.worker.MiniMigrateDatabaseWorker;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.StorageTask;

import app.dispatch.DispatchRunnable;

/**
 * One completion listener for two flows; kind selects the flow and the meaning of target and the
 * three args.
 */
public final class TaskCompletionListener implements OnCompleteListener {
    public final int kind; public final Object target, arg1, arg2, arg3;
    public TaskCompletionListener(Object t, Object a1, Object a2, Object a3, int kind) { this.kind = kind; this.target = t; this.arg1 = a1; this.arg2 = a2; this.arg3 = a3; }
    @Override public final void onComplete(Task t) {
        switch (kind) {
            case 0:
                WelcomeActivity ctx = (WelcomeActivity) target; String accountName = (String) arg1; String accountId = (String) arg2; String accountPass = (String) arg3;
                // Saved before the outcome is checked, so these values persist even when the task
                // failed.
                SettingsLoader.getPreferences(ctx).edit().putString("realm-mongo-l", accountName).putString("realm-mongo-p", accountId).apply();
                SettingsLoader.getPreferences(ctx).edit().putBoolean("NEED_MIGRATE_FOR_MAIN_PAGE", true).apply();
                SettingsLoader.saveCredentials(ctx, accountName, accountPass);
                if (t.isSuccessful()) {
                    // Posted to the main thread after a 2000 ms delay.
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(9, ctx, accountName), 2000);
                    z1.p_2 work = (z1.p_2) ((z1.o_2) new z1.o_2(MiniMigrateDatabaseWorker.class).a("MigrateDatabaseWorker")).b();
                    // Queued as unique work under this name, so repeated sign-ins do not queue a
                    // second copy while one is known.
                    a2.a0_2.i(ctx).b("UNQ_MINI_MIGRATE_DATABASE", 2, work);
                } else ctx.signInWithEmail(accountName, accountPass);
                break;
            default:
                StorageTask cc = (StorageTask) target; Continuation cont = (Continuation) arg1;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) arg2; CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) arg3;
                // Runs the continuation with the finished storage task; any exception fails the
                // result task instead of propagating.
                Task continuationTask; try { continuationTask = (Task) cont.then(cc); }
                catch (RuntimeExecutionException ex) { Exception eCause = (Exception) ex; if (eCause.getCause() instanceof Exception) eCause = (Exception) eCause.getCause(); taskCompletionSource.setException(eCause); return; }
                catch (Exception ex) { taskCompletionSource.setException(ex); return; }
                // The continuation may already have completed the result itself; chaining again
                // would try to set it twice.
                if (taskCompletionSource.getTask().isComplete()) return;
                if (continuationTask != null) {
                    continuationTask.addOnSuccessListener(new com.google.firebase.storage.j_2(0, taskCompletionSource));
                    continuationTask.addOnFailureListener(new com.google.firebase.storage.k_2(0, taskCompletionSource));
                    // Throws NullPointerException if no cancellation source was supplied, before
                    // the cancel listener is attached.
                    cancellationTokenSource.getClass();
                    continuationTask.addOnCanceledListener(new com.google.firebase.storage.l_2(cancellationTokenSource, 0));
                } else { taskCompletionSource.setException((Exception) new NullPointerException("Continuation returned null")); }
                break;
        }
    }
}
