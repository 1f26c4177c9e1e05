package chart;

import java.util.stream.Stream;

import app.callbacks.Constants;
import app.ui.handlers.TeethHistoryHolder;

/** The names of a treatment's teeth (its teeth text) on the clinic's chart. */
public final class ToothLabels {
    public static Stream<String> of(String teeth, boolean usaChart, boolean primaryTeeth) {
        return TeethHistoryHolder.parseTeeth(teeth).mapToObj(place -> Constants.toothLabel(place, usaChart, primaryTeeth));
    }
}
