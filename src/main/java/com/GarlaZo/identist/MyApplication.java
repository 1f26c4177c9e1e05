/*
 * Application entry point that publishes itself through a static instance and owns a shared thread
 * pool and a main-thread handler. At creation it configures the purchases SDK, initializes Realm
 * and the database references, then applies the stored night-mode preference.
 */
package com.GarlaZo.identist;

import android.os.Handler;
import android.os.Looper;

import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;

import io.realm.Realm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.BaseApplication;
import app.callbacks2.DatabaseRefs;
import app.lifecycle.errors.HandlerFactory;

public class MyApplication extends BaseApplication {
    public static MyApplication instance;
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Pool size is the processor count plus two; for example, 4 cores gives 6 threads.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(MyApplication.cpuCount + 2);
    public final Handler mainHandler = HandlerFactory.createMainHandler(Looper.getMainLooper());

    @Override
    public final void onCreate() {
        // Assigned before super.onCreate() so code reached from the base class setup already sees
        // the instance.
        instance = this;
        super.onCreate();
        PurchasesConfiguration configuration = new PurchasesConfiguration
                .Builder(this, "YOUR_REVENUECAT_API_KEY")
                .build();
        Purchases.configure(configuration);

        Realm.init(this);
        DatabaseRefs.getInstance().initialize();
        // A failure while applying night mode is swallowed so application start-up still
        // completes.
        try {
            DatabaseRefs.applyNightModePreference(this);
        } catch (Throwable ignored) {
        }
    }
}
