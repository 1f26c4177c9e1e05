/*
 * Walks a subscription set by index and wraps each native pointer in a new OsSubscription.
 */
package app.realm.sync;

import io.realm.internal.objectstore.OsSubscription;
import io.realm.internal.objectstore.OsSubscriptionSet;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SubscriptionIterator implements Iterator {

	public final OsSubscriptionSet subscriptionSet;
	public final int size;
	public int index;

	public SubscriptionIterator(OsSubscriptionSet subscriptionSet) {
		this.subscriptionSet = subscriptionSet;
		this.index = 0;
		// The size is captured once, so later changes to the set do not alter where iteration
		// stops.
		this.size = subscriptionSet.size();
	}

	@Override
	public final boolean hasNext() {
		return index < size;
	}

	@Override
	public final Object next() {
		if (index >= size) {
			// Example: with size 2, a third call to next throws and reports index 2.
			throw new NoSuchElementException("Iterator has no more elements. Tried index " + index + ". Size is " + size + ".");
		}
		long nativePtr = OsSubscriptionSet.a(index, subscriptionSet.d);
		// The index advances only after the native lookup returns.
		index++;
		return new OsSubscription(nativePtr);
	}
}
