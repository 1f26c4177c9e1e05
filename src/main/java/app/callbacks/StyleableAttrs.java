/*
 * Abstract holder of one static array of eight integer ids, named attributes, in fixed order.
 */
package app.callbacks;

public abstract class StyleableAttrs {
    public static final int[] attributes = {
            2130969090,
            2130969091,
            2130969092,
            2130969093,
            2130969679,
            2130969798,
            2130969816,
            2130969818
    };
}
