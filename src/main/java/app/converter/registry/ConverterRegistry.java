/*
 * Keeps a cache from keys made of three classes to ConverterSet values, and register writes to it
 * while holding the cache's own lock. A static default set is built once, with Object in every
 * class role and a single entry. register stores that default whenever it is given a null set.
 */
package app.converter.registry;

import androidx.lifecycle.l0_2;

import app.keys.ClassKey;

import app.converter.ConverterEntry;
import app.converter.ConverterSet;
import app.collection.ConverterCache;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ConverterRegistry {
    public static final ConverterSet defaultConverter;
    public final ConverterCache cache;
    public final AtomicReference pending = new AtomicReference();

    static {
        Class cls = Object.class;
        List entries = Collections.singletonList(new ConverterEntry(cls, cls, cls, Collections.emptyList(), new l0_2(), null));
        defaultConverter = new ConverterSet(cls, cls, cls, entries, null);
    }

    public ConverterRegistry() {
        cache = new ConverterCache();
    }

    public final void register(Class a, Class b, Class c, ConverterSet next) {
        synchronized (cache) {
            // A null next is replaced by defaultConverter, so register never stores null under a
            // key.
            cache.put(new ClassKey(a, b, c), next == null ? ConverterRegistry.defaultConverter : next);
        }
    }
}
