package app.ui.handlers;

import java.util.function.Function;

import app.sync.dto.ToothRecord;

/** Sort key of a plan's procedure (kind 29): the procedure's planned date. */
public final class KeyExtractor implements Function {
    public final int kind;

    public KeyExtractor(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        return ((ToothRecord) input).procedurePlanDate;
    }
}
