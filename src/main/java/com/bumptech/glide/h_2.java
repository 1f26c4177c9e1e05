/*
 * Context wrapper bound to the application context. It carries the pieces used to serve requests:
 * an array pool, a resource helper, a c_2, listeners, a map, the engine, a y_2 and a thread count.
 * The registry is reached lazily through a supplier. The request configuration is created once on
 * first demand and then reused.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.lifecycle.y_2;

import collection.ConverterCache;
import engine.Engine;
import lazy.LazySupplier;
import options.RequestConfig;
import pool.ArrayPool;
import app.util.ResourceHelper;

import java.util.List;
import java.util.Map;

public final class h_2 extends ContextWrapper {
    public static final a_2 k = new a_2();
    public final List e;
    public final y_2 h;
    public final int i;
    public RequestConfig j;
    public final ResourceHelper c;
    public final ArrayPool a;
    public final c_2 d;
    public final LazySupplier b;
    public final Map f;
    public final Engine g;

    public h_2(Context context,
               ArrayPool arrayPool,
               m_2 registry,
               ResourceHelper imageViewTargetFactory,
               c_2 requestOptionsFactory,
               ConverterCache transitionOptions,
               List defaultRequestListeners,
               Engine engine,
               y_2 pool,
               int threadCount) {
        // Wrapping the application context rather than the given one keeps this object from
        // holding a shorter-lived context such as an activity.
        super(context.getApplicationContext());

        this.a = arrayPool;
        this.c = imageViewTargetFactory;
        this.d = requestOptionsFactory;
        this.e = defaultRequestListeners;
        this.f = transitionOptions;
        this.g = engine;
        this.h = pool;
        this.i = threadCount;

        b = new LazySupplier(registry);
    }

    /**
     * Synchronized so that concurrent first calls create only one config. The config's locked flag
     * is set before it is published, so every caller receives that same locked instance.
     */
    public final synchronized RequestConfig a() {
        if (this.j == null) {
            RequestConfig toSetOnBuild = new RequestConfig();

            toSetOnBuild.locked = true;

            this.j = toSetOnBuild;
        }
        return this.j;
    }

    /**
     * Delegates to the lazy supplier built from the constructor's registry and casts its result to
     * l_2.
     */
    public final l_2 b() {
        return (l_2) b.get();
    }
}
