/*
 * Size-bounded cache whose constructor picks one of two behaviours. Kind 0 measures each entry by
 * its own size and hands evicted entries to the owner's recycler. Kind 1 counts each entry as one,
 * holds up to 500 of them, and returns evicted keys to a shared pool. Trim-memory levels empty or
 * halve the cache.
 */
package app.image.cache;

import java.util.ArrayDeque;

import app.engine.BirthdayItem;
import app.engine.ResourceManager;

import app.resource.ReusableResource;
import app.util.SizedCache;

public final class TrimmingCache extends SizedCache {

	public Object owner;
	public final int kind;


	public TrimmingCache(long size) {
		super(size);
		this.kind=0;
	}

	public TrimmingCache(com.bumptech.glide.c_2 bitmapPool) {
		super(500L);


		this.owner=bitmapPool;
		this.kind=1;
	}

	@Override
	public final int getSize(Object item) {

		switch (kind) {
			case 0:
				BirthdayItem entry = (BirthdayItem)item;
				// A null entry counts as size 1.
				return entry != null ? entry.getSize() : 1;
			case 1:
				return 1;
			default:
				return 1;
		}

	}

	@Override
	public final void onItemEvicted(Object key, Object oldValue) {

		switch (kind) {
			case 0:

				app.load.LongClickHandler cacheKey = (app.load.LongClickHandler)key;
				BirthdayItem entry = (BirthdayItem)oldValue;
				if ((ClickHandler)owner != null && entry != null) {
					((ResourceManager)owner).recycler.recycle(entry, true);
				}

				break;
			default:
				ReusableResource resource = (ReusableResource)key;
				resource.getClass();
				ArrayDeque pool = ReusableResource.pool;
				// The shared static pool is locked while the evicted key is offered back to it.
				synchronized(pool) {
					pool.offer(resource);
				}
				break;
		}

	}

	public final void onTrimMemory(int level) {
		// Example: level 40 or above empties the cache, while level 15, or 20 to 39, halves it, so
		// a maximum of 1000 trims to 500; other levels leave the cache alone.
		if (level >= 40) {
			trimToSize(0L);
		} else if (level >= 20 || level == 15) {
			long currentMax;
			// The maximum is read under the cache's own lock.
			synchronized(this) {
				currentMax = this.maxSize;
			}
			trimToSize(currentMax / (long)2);
		}

	}
}
