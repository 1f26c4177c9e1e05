/*
 * Cancels a dispatched task by removing it from its dispatcher's handler when disposed; only
 * callbacks that are still pending are affected.
 */
package app.lifecycle.errors;

import app.dispatch.DispatchTask;
import app.dispatch.TreatmentPlanModel;

public final class DispatchCancellation implements TreatmentPlanModel {
	/**
	 * Held as a Runnable to match the handler's removeCallbacks parameter.
	 */
	public final Runnable task;
	public final Dispatcher dispatcher;

	public DispatchCancellation(Dispatcher dispatcher, DispatchTask task) {
		this.dispatcher = dispatcher;
		this.task = task;
	}

	// Removes the pending task from the dispatcher's handler.
	@Override
	public final void dispose() {
		this.dispatcher.handler.removeCallbacks(this.task);
	}
}
