/*
 * Multi-role helper whose int code selects the behaviour and the type held in b. It can decode
 * base64 image data URLs, reset a photo editor's view for a new bitmap, create loaders, and build
 * job factories or a SHA-256 digest wrapper. It can also remove subscribers from a set and copy an
 * input stream into a file through a pooled buffer. Each method casts b to the type its role
 * expects. The constructors pair a code with a matching b, except the two-argument one, which
 * takes both from the caller.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.widget.t4_2;

import app.image.cache.DigestWrapper;
import app.image.cache.TrimmingCache;
import encoding.EncodeOptions;
import encoding.Encoder;
import engine.ExecutorJobFactory;
import engine.JobCallback;
import engine.ReleaseCallback;
import engine.SupplierJobFactory;
import executor.TaskExecutor;
import filters.FilterMode;
import holders.SupplierPoolPair;
import lazy.LazySupplier;
import loaders.WrappingLoader;
import pool.ArrayPool;
import app.provider.ResultHolder;
import recycling.Pool;
import resource.DelegatingLoader;
import resource.Loader;
import resource.LoaderContext;
import resource.LoaderFactory;
import resource.ResourceCallback;
import settings.BooleanSetting;
import subscriptions.Subscriber;

import java.util.concurrent.ConcurrentHashMap;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashSet;
import java.util.Set;

public final class c_2 implements ResultHolder,
        ResourceCallback, LoaderFactory, Encoder, com.bumptech.glide.manager.n_2,
        io.realm.mongodb.sync.o_2 {
    public final Object b;
    // Selects which role this instance plays and what b holds.
    public final int a;

    /**
     * Accepts only strings that start with data:image and whose header before the first comma ends
     * in ;base64. For example, data:image/png;base64,AAAA yields a stream over the decoded bytes
     * of AAAA. Each failed check throws IllegalArgumentException.
     */
    public static ByteArrayInputStream c(String str) {
        if (!str.startsWith("data:image")) {
            throw new IllegalArgumentException("Not a valid image data URL.");
        } else {
            int commaPos = str.indexOf(',');
            if (commaPos == -1) {
                throw new IllegalArgumentException("Missing comma in data URL.");
            } else {
                String metaData = str.substring(0, commaPos);
                if (!metaData.endsWith(";base64")) {
                    throw new IllegalArgumentException("Not a base64 image data URL.");
                } else {
                    String dataString = str.substring(commaPos + 1);
                    // Base64.DEFAULT tolerates line breaks in the payload. Malformed base64 makes
                    // decode throw IllegalArgumentException.
                    byte[] data = Base64.decode(dataString, Base64.DEFAULT);
                    return (new ByteArrayInputStream(data));
                }
            }
        }
    }

    /**
     * b must be a PhotoEditorView. The render view is set back to no filter and asked to render
     * before the new source bitmap is stored and the applied-filter flag is cleared.
     */
    public final void d(Bitmap sourceBitmap) {
        PhotoEditorView photoEditorView = (PhotoEditorView) b;

        photoEditorView.c.filterMode = FilterMode.NONE;
        photoEditorView.c.requestRender();

        photoEditorView.c.sourceBitmap = sourceBitmap;
        photoEditorView.c.filterApplied = false;

        Log.d("PhotoEditorView", "onBitmapLoaded() called with: sourceBitmap = [" + sourceBitmap + "]");
    }

    @Override
    public final Loader n(LoaderContext request) {
        // Code 8 wraps b in a delegating loader with mode 1, and every other code wraps it in a
        // plain wrapping loader. In both cases b must itself be a c_2.
        switch (a) {
            case 8:
                return new DelegatingLoader((c_2) b, 1);
            default:
                return new WrappingLoader((c_2) b);
        }
    }

    @Override
    public final String toString() {
        // Codes 12 and 13 hold a fragment in b and append it to the default text.
        switch (a) {
            case 12:
                return super.toString() + "{fragment=" + b + "}";
            case 13:
                return super.toString() + "{fragment=" + b + "}";
            default:
                return super.toString();
        }
    }

    /**
     * Code 14 stores the animation flag as a boolean setting. A null Boolean throws on unboxing.
     */
    public c_2(Boolean waveAnimation) {
        this.a = 14;
        this.b = new BooleanSetting(waveAnimation.booleanValue());
    }

    /**
     * Codes 11, 20 and 24 get, in turn, a fresh code-9 instance, an insertion-ordered set and a
     * concurrent map. Any other code gets a child of code 7 that points back at this instance.
     */
    public c_2(int i) {
        this.a = i;
        switch (i) {
            case 11:
                this.b = new c_2();
                break;
            case 20:
                this.b = new LinkedHashSet<>();
                break;
            case 24:
                this.b = new ConcurrentHashMap<>();
                break;
            default:
                this.b = new c_2(this, 7);
                break;
        }
    }

    /**
     * Code 9 owns a trimming cache that is given this instance.
     */
    public c_2() {
        this.a = 9;
        this.b = new TrimmingCache(this);
    }

    public c_2(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override
    public final Object g() {
        // Code 1 builds a supplier-based job factory from b's supplier and pool. Code 2 builds an
        // executor-based factory from the builder's four executors, two callbacks and pool. Every
        // other code returns a new SHA-256 digest wrapper on each call.
        switch (this.a) {
            case 1:
                SupplierPoolPair pair = (SupplierPoolPair) this.b;
                return (new SupplierJobFactory((LazySupplier) pair.supplier, (Pool) pair.pool));
            case 2:
                t4_2 builder = (t4_2) this.b;
                return (new ExecutorJobFactory((TaskExecutor) builder.b, (TaskExecutor) builder.c,
                        (TaskExecutor) builder.a, (TaskExecutor) builder.d,
                        (JobCallback) builder.e, (ReleaseCallback) builder.f, (Pool) builder.g));
            default:
                try {
                    // Every Java platform must provide SHA-256, so this exception is only
                    // rewrapped as unchecked.
                    return (new DigestWrapper(MessageDigest.getInstance("SHA-256")));
                } catch (NoSuchAlgorithmException e) {
                    throw new RuntimeException(e);
                }
        }
    }

    /**
     * b must be a Set, such as the LinkedHashSet made for code 20. The method is synchronized on
     * this instance.
     */
    public final synchronized void b(Subscriber item) {
        ((Set) b).remove(item);
    }

    @Override
    public final boolean h(Object data, File file, EncodeOptions options) {
        InputStream is = (InputStream) data;
        ArrayPool byteArrayPool = (ArrayPool) b;
        byte[] buffer = (byte[]) byteArrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
            }
            // Closing inside the try makes a failed close count as a failure. The repeat close in
            // finally does no harm.
            os.close();
            success = true;
        } catch (IOException ioe) {
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", ioe);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            // The buffer goes back to the pool whether or not the copy worked.
            byteArrayPool.put(buffer);
        }

        return (boolean) success;
    }
}
