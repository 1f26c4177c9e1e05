package app.reminder;

import com.google.common.base.Predicate;

import work.WorkStatus;

public final class ActiveStatusPredicate
        implements Predicate<WorkStatus> {
    public ActiveStatusPredicate() {
    }

    @Override
    public boolean apply(WorkStatus status) {
        // Only works whose state is 1 are counted. A null status throws NullPointerException.
        return status.state == 1;
    }
}
