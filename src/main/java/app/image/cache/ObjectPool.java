/*
 * Keeps at most ten idle objects in a queue so callers can reuse them, and every method locks the
 * queue before touching it.
 */
package app.image.cache;

import app.pool.PoolEntry;
import app.util.Utils;

import java.util.ArrayDeque;

public final class ObjectPool {

	public final ArrayDeque items;

	public ObjectPool(int mode) {
		if (mode != 1) {
			this.items = new ArrayDeque();
			return;
		}
		// Mode 1 starts with a zero-capacity queue.
		char[] chars = Utils.chars;
		this.items = new ArrayDeque(0);
	}

	public final PooledObject obtain() {
		PooledObject obj;
		synchronized (items) {
			obj = (PooledObject) items.poll();
		}
		// An empty queue yields a fresh PooledObject, so obtain never returns null.
		return obj == null ? new PooledObject() : obj;
	}

	public final synchronized void release(PoolEntry obj) {
		// Key and value are cleared before queueing, so an idle entry keeps no references.
		obj.key = null;
		obj.value = null;
		synchronized (items) {
			// An object offered while ten are already queued is dropped.
			if (items.size() < 10) {
				items.offer(obj);
			}
		}
	}

	public final void recycle(PooledObject obj) {
		synchronized (items) {
			if (items.size() < 10) {
				items.offer(obj);
			}
		}
	}
}
