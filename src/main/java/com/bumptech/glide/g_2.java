/*
 * Mutable holder for components gathered before setup. The engine, pools, caches, executors,
 * helpers and list stay null until assigned. The converter cache, the y_2 instance, the value 4
 * and a code-0 c_2 pointing back at this holder are created up front.
 */
package com.bumptech.glide;

import androidx.lifecycle.y_2;

import app.image.cache.DefaultDiskCacheFactory;
import cache.MemoryCacheFactory;
import app.image.cache.TrimmingCache;
import collection.ConverterCache;
import engine.Engine;
import executor.TaskExecutor;
import pool.ArrayPool;
import pool.ObjectPool;
import app.util.ResourceHelper;

import java.util.List;

public final class g_2 {
    public Engine c;
    public ObjectPool d;
    public ArrayPool e;
    public TrimmingCache f;
    public TaskExecutor g;
    public TaskExecutor h;
    public DefaultDiskCacheFactory i;
    public MemoryCacheFactory j;
    public ResourceHelper k;
    public ResourceHelper n;
    public TaskExecutor o;
    public List p;
    public final ConverterCache a = new ConverterCache();
    public final y_2 b = new y_2(3);
    public final int l = 4;
    /**
     * Code 0 falls to the default branches of c_2, so calling g on this object returns a new
     * SHA-256 digest wrapper.
     */
    public final c_2 m = new c_2(this, 0);

    public g_2() {
    }
}
