package app.reminder;

import com.google.common.base.Predicate;

import androidx.work.WorkInfo;

public final class ActiveStatusPredicate
        implements Predicate<WorkInfo> {
    public ActiveStatusPredicate() {
    }

    @Override
    public boolean apply(WorkInfo status) {
        // Only enqueued works are counted. A null status throws NullPointerException.
        return status.getState() == WorkInfo.State.ENQUEUED;
    }
}
