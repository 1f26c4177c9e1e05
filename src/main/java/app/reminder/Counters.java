package app.reminder;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Counters {
    /**
     * A single process-wide counter shared by every caller. It starts at 0.
     */
    public static final AtomicInteger counter = new AtomicInteger(0);
}
