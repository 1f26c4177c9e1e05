/*
 * Firebase component factory that builds a DefaultFirebaseAppCheck from what the component
 * container supplies. The four Qualified keys are stored in the order given. When create runs, it
 * looks up the FirebaseApp, a provider of HeartBeatController and the four qualified objects, then
 * passes them to the App Check constructor in that order.
 */
package app.firebase.appcheck;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.HeartBeatController;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class AppCheckComponentFactory implements ComponentFactory {
    public final Qualified backgroundExecutor;
    public final Qualified blockingExecutor;
    public final Qualified lightweightExecutor;
    public final Qualified scheduler;

    public AppCheckComponentFactory(Qualified qualified, Qualified qualified2, Qualified qualified3, Qualified qualified4) {
        this.backgroundExecutor = qualified;
        this.blockingExecutor = qualified2;
        this.lightweightExecutor = qualified3;
        this.scheduler = qualified4;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // The container must hold the FirebaseApp and an object for each key. The first three
        // qualified objects are cast to Executor and the fourth to ScheduledExecutorService, so a
        // key bound to another type fails with ClassCastException. getProvider hands over a
        // Provider rather than a resolved HeartBeatController.
        return new DefaultFirebaseAppCheck((FirebaseApp) componentContainer.get(FirebaseApp.class), componentContainer.getProvider(HeartBeatController.class), (Executor) componentContainer.get(this.backgroundExecutor), (Executor) componentContainer.get(this.blockingExecutor), (Executor) componentContainer.get(this.lightweightExecutor), (ScheduledExecutorService) componentContainer.get(this.scheduler));
    }
}
