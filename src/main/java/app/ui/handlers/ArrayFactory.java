/*
 * Serves two roles depending on kind. Kinds 0, 7, 9 and 10 format the int as a zero-padded
 * two-digit English-locale string, as Stream.mapToObj needs. Every other kind, including unlisted
 * values, allocates an empty String array of length n, as Stream.toArray needs. RecordAdapter uses
 * kind 7 to build a comma-joined list of tooth numbers.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.SimpleElementsSearcherActivity;
import labels.LabelItem;

import java.util.Locale;
import java.util.function.IntFunction;

public final class ArrayFactory implements IntFunction {
    public final int kind;

    public ArrayFactory(final int kind) {
        this.kind = kind;
    }

    /**
     * The result is typed Object because one class covers both roles, so callers must cast to what
     * their kind yields. For example, kind 7 with n = 5 gives "05", and with n = 123 gives "123",
     * since %02d only pads. Kind 3 with n = 5 gives a String array of five nulls. A negative n
     * throws NegativeArraySizeException for the array kinds, while the format kinds return it with
     * its sign, e.g. "-5".
     */
    @Override
    public final Object apply(final int n) {
        switch (this.kind) {
            default: {
                return new String[n];
            }
            case 16: {
                return new String[n];
            }
            case 15: {
                return new String[n];
            }
            case 14: {
                return new String[n];
            }
            case 13: {
                return new String[n];
            }
            case 12: {
                return new String[n];
            }
            case 11: {
                return new String[n];
            }
            case 10: {
                return String.format(Locale.ENGLISH, "%02d", n);
            }
            case 9: {
                return String.format(Locale.ENGLISH, "%02d", n);
            }
            case 8: {
                final int defaultKind = LabelItem.DEFAULT_KIND;
                return new String[n];
            }
            case 7: {
                return String.format(Locale.ENGLISH, "%02d", n);
            }
            case 6: {
                final int requestCode = SimpleElementsSearcherActivity.REQUEST_CODE;
                return new String[n];
            }
            case 5: {
                final int requestCode = SimpleElementsSearcherActivity.REQUEST_CODE;
                return new String[n];
            }
            case 4: {
                final int requestCode = SimpleElementsSearcherActivity.REQUEST_CODE;
                return new String[n];
            }
            case 3: {
                final int requestCode = SimpleElementsSearcherActivity.REQUEST_CODE;
                return new String[n];
            }
            case 2: {
                final int requestCode = SimpleElementsSearcherActivity.REQUEST_CODE;
                return new String[n];
            }
            case 1: {
                final int requestCode = SimpleElementsSearcherActivity.REQUEST_CODE;
                return new String[n];
            }
            case 0: {
                return String.format(Locale.ENGLISH, "%02d", n);
            }
        }
    }
}
