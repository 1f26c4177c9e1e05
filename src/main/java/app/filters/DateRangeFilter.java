// Keeps the appointments whose reminder falls in a window: kind 0 from the bound on, any other kind up to the bound.
package app.filters;

import java.time.LocalDateTime;
import java.util.function.Predicate;

import app.sync.dto.AppointmentRecord;

public final class DateRangeFilter implements Predicate {
    public final LocalDateTime bound;
    public final int kind;

    public DateRangeFilter(LocalDateTime bound, int kind) {
        this.bound = bound;
        this.kind = kind;
    }

    @Override
    public boolean test(Object item) {
        LocalDateTime reminder = ((AppointmentRecord) item).notificationDateTime;
        if (reminder == null) {
            return false;
        }
        return kind == 0 ? !reminder.isBefore(bound) : !reminder.isAfter(bound);
    }
}
