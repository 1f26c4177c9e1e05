package app.ui.handlers;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import app.callbacks.Constants;

/** Teeth of a record as stored ("3,14": chart places joined by commas) read back and labelled. */
public final class FormatUtils {
    private FormatUtils() {
    }

    /** The chart places of a teeth string, in their stored order. */
    public static IntStream toothNumbers(String teeth) {
        return TeethHistoryHolder.parseTeeth(teeth);
    }

    /** The chart places of a teeth string (same as toothNumbers). */
    public static IntStream indexStream(String teeth) {
        return toothNumbers(teeth);
    }

    /** The teeth's names in the clinic's numbering (FDI or Universal), joined with ", ". */
    public static String teethLabel(String teeth, boolean usaChart, boolean primaryTeeth) {
        return toothNumbers(teeth).mapToObj(place -> Constants.toothLabel(place, usaChart, primaryTeeth))
                .collect(Collectors.joining(", "));
    }
}
