package fields;

import app.common.DateTimeCallback;

/** A date field's picker payload: the callback the picked date is handed on to (may be null). */
public final class DatePlaceholder {
    public final DateTimeCallback callback;

    public DatePlaceholder(DateTimeCallback callback) {
        this.callback = callback;
    }
}
