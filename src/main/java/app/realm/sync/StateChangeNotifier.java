/*
 * When run, reports the waiter's subscription set to its callback's onStateChange.
 */
package app.realm.sync;

/**
 * Notify user of state changes.
 */
public final class StateChangeNotifier implements Runnable {
	public final SubscriptionWaiter task;

	public StateChangeNotifier(SubscriptionWaiter task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Passes the set object itself, so the callback sees its state as of the moment it runs.
		task.callback.onStateChange(task.subscriptionSet);
	}
}
