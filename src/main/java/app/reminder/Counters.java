package app.reminder;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class Counters {
    /**
     * A single process-wide counter shared by every caller. It starts from the clock when the
     * process starts, so a new process does not reuse the ids of notifications still shown.
     */
    public static final AtomicInteger counter = new AtomicInteger((int) (System.currentTimeMillis() / 1000));
}
