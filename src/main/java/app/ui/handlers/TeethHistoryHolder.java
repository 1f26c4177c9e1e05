package app.ui.handlers;

import android.widget.Filter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import app.sync.dto.ExamRecord;
import app.sync.dto.ImageSync;
import app.sync.dto.TreatmentBundleRecord;

/**
 * The dental chart's state: one entry per tooth place (32 permanent or 20 primary teeth, upper jaw
 * then lower jaw), each -1 (nothing), -2 (selected) or a tooth state 1 to 16, and the images the
 * grid shows for them (ToothCodeTable by state and place). A treatment's teeth are kept as the
 * selected places, comma separated.
 */
public final class TeethHistoryHolder {
    public final GridView gridView;
    public final Map treatmentTypes;
    public final boolean usaChart;
    public final boolean primaryTeeth;
    public final ToothCodeTable colorLookup;
    public final int[] toothStates;
    /** The image of each place when nothing is selected there. */
    public int[] baseColors;
    public ToothColorAdapter adapter;
    public int selectedIndex;
    public Filter filter;
    public ActivityHolder examinationHost;
    /** The treatment list's header state, shared with it by the history screen. */
    public Object headerState;
    /** The images of the history chart, as computeSelection last gave them. */
    public int[] selection;
    /** The place the history screen's list follows: the selected tooth. */
    public int anchorIndex;

    public TeethHistoryHolder(GridView gridView, Map treatmentTypes, boolean usaChart, boolean primaryTeeth) {
        this.gridView = gridView;
        this.treatmentTypes = treatmentTypes;
        this.usaChart = usaChart;
        this.primaryTeeth = primaryTeeth;
        this.colorLookup = new ToothCodeTable(usaChart, primaryTeeth);
        this.toothStates = new int[getSize()];
        Arrays.fill(toothStates, -1);
        this.baseColors = new int[getSize()];
        for (int place = 0; place < baseColors.length; place++) {
            baseColors[place] = colorLookup.lookupCode(-1, place);
        }
    }

    /** A chart for picking teeth: a tap toggles a tooth between nothing and selected. */
    public static TeethHistoryHolder create(GridView gridView, boolean usaChart, boolean primaryTeeth) {
        TeethHistoryHolder holder = new TeethHistoryHolder(gridView, Collections.emptyMap(), usaChart, primaryTeeth);
        holder.adapter = new ToothColorAdapter(holder.baseColors.clone());
        holder.adapter.filter = new ExaminationSelectionHandler(holder, holder.adapter, 0);
        gridView.setNumColumns(holder.getSize() / 2);
        gridView.setAdapter(holder.adapter);
        return holder;
    }

    public int getSize() {
        return primaryTeeth ? 20 : 32;
    }

    /** The places picked on the chart (selected). */
    public IntStream stream() {
        return IntStream.range(0, toothStates.length).filter(place -> toothStates[place] == -2);
    }

    public void setToothState(int place, int state) {
        if (place < 0 || place >= toothStates.length) return;
        toothStates[place] = state;
        if (adapter != null) adapter.setItem(place, colorLookup.lookupCode(state, place));
    }

    /**
     * The history chart: each place shows the tooth state of the treatment type last done there
     * (treatments by date, then examinations), on the chart of this holder's teeth (primary or
     * permanent); the selected place shows selected.
     */
    public int[] computeSelection(Collection treatments, Collection exams) {
        int[] states = new int[getSize()];
        Arrays.fill(states, -1);
        List shown = new ArrayList();
        if (treatments != null) {
            treatments.stream().filter(new FlagFilterPredicate(this, 0)).forEach(shown::add);
            treatments.stream().filter(new FlagFilterPredicate(this, 0))
                    .sorted(Comparator.comparing(t -> ((TreatmentBundleRecord) t).treatment.treatmentDateTime,
                            Comparator.nullsFirst(Comparator.naturalOrder())))
                    .forEach(t -> {
                        ImageSync type = (ImageSync) treatmentTypes.get(((TreatmentBundleRecord) t).treatment.typeUuid);
                        if (type != null) parseTeeth(((TreatmentBundleRecord) t).treatment.teeth)
                                .filter(place -> place >= 0 && place < states.length)
                                .forEach(place -> states[place] = type.toothNum);
                    });
        }
        if (exams != null) {
            exams.stream().filter(new FlagFilterPredicate(this, 1)).forEach(shown::add);
            exams.stream().filter(new FlagFilterPredicate(this, 1)).forEach(e -> {
                ExamRecord exam = (ExamRecord) e;
                ImageSync type = (ImageSync) treatmentTypes.get(exam.typeUuid);
                if (type != null && exam.tooth >= 0 && exam.tooth < states.length) states[exam.tooth] = type.toothNum;
            });
        }
        int[] images = new int[states.length];
        for (int place = 0; place < states.length; place++) {
            toothStates[place] = states[place];
            baseColors[place] = colorLookup.lookupCode(states[place], place);
            images[place] = place == selectedIndex ? colorLookup.lookupCode(-2, place) : baseColors[place];
        }
        anchorIndex = selectedIndex;
        if (headerState instanceof TreatmentListAdapter2.HeaderState) ((TreatmentListAdapter2.HeaderState) headerState).records = shown;
        return images;
    }

    /** The places in a treatment's teeth text ("3,14"); an empty text gives none. */
    public static IntStream parseTeeth(String teeth) {
        if (teeth == null || teeth.trim().isEmpty()) return IntStream.empty();
        return Arrays.stream(teeth.split(",")).map(String::trim).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt);
    }
}
