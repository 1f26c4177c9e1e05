package app.ui.handlers;

import app.dispatch.DispatchRunnable;

/**
 * Runs the wrapped {@link DispatchRunnable}. {@code kind} tells which activity created it:
 * {@link #KIND_TREATMENT} for TreatmentActivity, any other value for TreatmentPlanActivity.
 */
public final class ActivityRunnableWrapper implements Runnable {

    public static final int KIND_TREATMENT = 0;

    public final int kind;
    public final Runnable action;

    /**
     * The action is stored as a plain Runnable.
     */
    public ActivityRunnableWrapper(DispatchRunnable action, int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Both branches do the same thing: run the action once on the calling thread. kind changes
        // nothing at run time.
        switch (kind) {
            case KIND_TREATMENT:
                action.run();
                break;
            default:
                action.run();
                break;
        }
    }
}
