package forms;

import app.common.DateTimeCallback;

/** A time field's picker payload: the callback the picked time is handed on to (may be null). */
public final class PlaceholderField {
    public final DateTimeCallback callback;

    public PlaceholderField(DateTimeCallback callback) {
        this.callback = callback;
    }
}
