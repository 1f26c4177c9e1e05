package app.async;

import java.time.LocalDateTime;

import java.util.UUID;

/**
 * Base class of the reminders: when one is due and the id of its request.
 */
public abstract class PendingCallback {
    public PendingCallback() {
    }

    /**
     * The argument is ignored; this constructor behaves exactly like the no-argument one.
     */
    public PendingCallback(int unused) {
    }

    /**
     * @return the time three seconds from now
     */
    public LocalDateTime createDeadline() {
        // Uses the system clock and default zone at call time, so each call gives a later
        // deadline.
        return LocalDateTime.now().plusSeconds(3L);
    }

    /**
     * @return a new random UUID string
     */
    public String newRequestId() {
        // Every call returns a different id, so callers that need one id must keep the first
        // result.
        return UUID.randomUUID().toString();
    }
}
