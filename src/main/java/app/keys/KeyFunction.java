package app.keys;

import java.util.function.Function;

import app.sync.dto.ImageSync;
import app.ui.handlers.RecordAdapter;
import app.ui.handlers.TypedListAdapter;

/** Row of the treatment-type list (kind 0): the type as a RecordAdapter of kind 10 (icon and tooth). */
public final class KeyFunction implements Function {
    public final Object owner;
    public final int kind;

    public KeyFunction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return new RecordAdapter(10, (TypedListAdapter) owner, (ImageSync) input);
    }
}
