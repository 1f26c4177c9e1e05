package app.realm.sync;

import io.realm.internal.objectstore.OsSubscriptionSet;
import io.realm.mongodb.sync.SubscriptionSet;

import java.util.concurrent.TimeUnit;

/**
 * Wait for the {@link OsSubscriptionSet} to synchronize, then notify the user using the provided
 * {@link SubscriptionSet.StateChangeCallback}.
 */
public final class SubscriptionWaiter implements Runnable {

	public final OsSubscriptionSet subscriptionSet;
	public final SubscriptionSet.StateChangeCallback callback;
	public final Long timeout;
	public final TimeUnit unit;

	public SubscriptionWaiter(OsSubscriptionSet subscriptionSet, Long timeout, TimeUnit unit, SubscriptionSet.StateChangeCallback callback) {
		this.subscriptionSet = subscriptionSet;
		this.timeout = timeout;
		this.unit = unit;
		this.callback = callback;
	}


	@Override
	public final void run() {
		// Any exception from waiting is caught and sent to onError, so exactly one callback is
		// posted per run.
		try {
			// Blocks the running thread until the set synchronizes or the wait ends.
			subscriptionSet.waitForSynchronization(timeout, unit);
			// Notify of state change
			subscriptionSet.e.post(new StateChangeNotifier(this));
		} catch (Exception error) {
			// Notify of errors
			subscriptionSet.e.post(new ErrorNotifier(this, error));
		}
	}

}
