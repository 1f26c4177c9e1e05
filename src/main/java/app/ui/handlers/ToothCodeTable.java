/*
 * Maps an integer key to a row of Integer codes from Constants, and lookupCode reads one code by
 * key and position. The constructor picks among four builder chains by its two flags, but all four
 * put the same keys, -2 to 16, with the same arrays, so the flags leave the table the same.
 * Lookups fall back to row -1 for unknown keys and clamp high positions to the last entry.
 */
package app.ui.handlers;

import com.google.common.collect.ImmutableMap;

import app.callbacks.Constants;

public final class ToothCodeTable {
    /**
     * Keys -2 to 16; keys -1 and 0 share CODES_DEFAULT.
     */
    public final ImmutableMap<Integer, Integer[]> codes;

    public ToothCodeTable(boolean sex, boolean blood_type) {
        // Guava's ImmutableMap build() throws IllegalArgumentException on a duplicate key, so each
        // key may be put only once per chain.
        this.codes = (ImmutableMap<Integer, Integer[]>) (blood_type ? (sex ? new ImmutableMap.Builder().put(-2, Constants.CODES_M2).put(-1, Constants.CODES_DEFAULT).put(0, Constants.CODES_DEFAULT).put(1, Constants.CODES_1).put(2, Constants.CODES_2).put(3, Constants.CODES_3).put(4, Constants.CODES_4).put(5, Constants.CODES_5).put(6, Constants.CODES_6).put(7, Constants.CODES_7).put(8, Constants.CODES_8).put(9, Constants.CODES_9).put(10, Constants.CODES_10).put(11, Constants.CODES_11).put(12, Constants.CODES_12).put(13, Constants.CODES_13).put(14, Constants.CODES_14).put(15, Constants.CODES_15).put(16, Constants.CODES_16).build() : new ImmutableMap.Builder().put(-2, Constants.CODES_M2).put(-1, Constants.CODES_DEFAULT).put(0, Constants.CODES_DEFAULT).put(1, Constants.CODES_1).put(2, Constants.CODES_2).put(3, Constants.CODES_3).put(4, Constants.CODES_4).put(5, Constants.CODES_5).put(6, Constants.CODES_6).put(7, Constants.CODES_7).put(8, Constants.CODES_8).put(9, Constants.CODES_9).put(10, Constants.CODES_10).put(11, Constants.CODES_11).put(12, Constants.CODES_12).put(13, Constants.CODES_13).put(14, Constants.CODES_14).put(15, Constants.CODES_15).put(16, Constants.CODES_16).build()) : (sex ? new ImmutableMap.Builder().put(-2, Constants.CODES_M2).put(-1, Constants.CODES_DEFAULT).put(0, Constants.CODES_DEFAULT).put(1, Constants.CODES_1).put(2, Constants.CODES_2).put(3, Constants.CODES_3).put(4, Constants.CODES_4).put(5, Constants.CODES_5).put(6, Constants.CODES_6).put(7, Constants.CODES_7).put(8, Constants.CODES_8).put(9, Constants.CODES_9).put(10, Constants.CODES_10).put(11, Constants.CODES_11).put(12, Constants.CODES_12).put(13, Constants.CODES_13).put(14, Constants.CODES_14).put(15, Constants.CODES_15).put(16, Constants.CODES_16).build() : new ImmutableMap.Builder().put(-2, Constants.CODES_M2).put(-1, Constants.CODES_DEFAULT).put(0, Constants.CODES_DEFAULT).put(1, Constants.CODES_1).put(2, Constants.CODES_2).put(3, Constants.CODES_3).put(4, Constants.CODES_4).put(5, Constants.CODES_5).put(6, Constants.CODES_6).put(7, Constants.CODES_7).put(8, Constants.CODES_8).put(9, Constants.CODES_9).put(10, Constants.CODES_10).put(11, Constants.CODES_11).put(12, Constants.CODES_12).put(13, Constants.CODES_13).put(14, Constants.CODES_14).put(15, Constants.CODES_15).put(16, Constants.CODES_16).build()));
    }

    /**
     * A negative toothNumber throws ArrayIndexOutOfBoundsException, and so does an empty row,
     * since its last index is -1.
     */
    public final int lookupCode(int index, int toothNumber) {
        Integer valueOf = index;
        // Key 20 is absent, so it reads row -1; with a row of length 8 and toothNumber 10, the
        // result is numArr[7].
        Integer[] numArr = this.codes.get(valueOf);
        // unknown keys fall back to the default row
        if (numArr == null) {
            numArr = this.codes.get(-1);
        }

        // indexes past the end use the last entry
        return toothNumber >= numArr.length ? numArr[numArr.length - 1] : numArr[toothNumber];
    }
}
