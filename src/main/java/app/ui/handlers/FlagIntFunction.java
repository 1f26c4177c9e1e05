package app.ui.handlers;

import java.util.function.IntFunction;

import app.callbacks.Constants;

/**
 * {@link IntFunction}, создающая элемент по индексу и двум логическим флагам
 * через {@link Constants#newOption}.
 */
public record FlagIntFunction(boolean flagOne, boolean flagTwo) implements IntFunction {
    @Override
    public Object apply(int i) {
        // Both flags are fixed per instance; only the index changes between calls.
        return Constants.toothLabel(i, flagOne, flagTwo);
    }
}
