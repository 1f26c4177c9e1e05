/*
 * When run, hands a failed subscription wait's exception to the waiter's callback.
 */
package app.realm.sync;

/**
 * Notify user of errors.
 */
public final class ErrorNotifier implements Runnable {
	public final SubscriptionWaiter task;
	public final Exception error;

	public ErrorNotifier(SubscriptionWaiter task, Exception error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public final void run() {
		task.callback.onError(error);
	}
}
