package app.ui.handlers;

import android.widget.Filter;

import app.callbacks.ImageSlot;
import com.GarlaZo.identist.ui.MultiExaminationActivity;

/**
 * The {@link ItemListener} the tooth grid uses to pick a tooth. {@code kind} picks the behaviour:
 * <ul>
 *   <li>{@link #KIND_TOOL_SELECT} — toggle the tapped tooth's state between -1 and -2, then
 *       refresh the adapter.</li>
 *   <li>{@link #KIND_LIVE_SELECT} — move the active tooth to the one tapped and filter by its
 *       two-digit number.</li>
 *   <li>any other value — also let the examination activity (if set) show the tapped tooth's
 *       examination and update both grid items, then move the active tooth.</li>
 * </ul>
 */
public final class ExaminationSelectionHandler implements ItemListener {

    private static final int KIND_TOOL_SELECT = 0;
    private static final int KIND_LIVE_SELECT = 1;

    public final int kind;
    public final TeethHistoryHolder holder;
    public final ToothColorAdapter adapter;

    /**
     * position values passed to onItemClick must be valid indexes into toothStates, baseColors and
     * the examinations array, or an ArrayIndexOutOfBoundsException follows.
     */
    public ExaminationSelectionHandler(TeethHistoryHolder holder, ToothColorAdapter adapter, int kind) {
        this.holder = holder;
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void onItemClick(int position) {
        TeethHistoryHolder holder = this.holder;
        int i = position;
        ToothColorAdapter adapter = this.adapter;

        switch (kind) {
            case KIND_TOOL_SELECT: {
                // Only -1 becomes -2. Any other state, including -2, becomes -1.
                if (holder.toothStates[i] == -1) {
                    holder.toothStates[i] = -2;
                    adapter.setItem(i, holder.colorLookup.lookupCode(-2, i));
                } else {
                    holder.toothStates[i] = -1;
                    adapter.setItem(i, holder.colorLookup.lookupCode(-1, i));
                }
                adapter.notifyDataSetChanged();
                return;
            }
            case KIND_LIVE_SELECT: {
                int prev_Index = holder.selectedIndex;
                // The previous tooth gets its base colour back before the new one is highlighted.
                // When both are the same index, the highlight set afterwards wins.
                adapter.setItem(prev_Index, holder.baseColors[prev_Index]);
                holder.selectedIndex = i;
                adapter.setItem(i, holder.colorLookup.lookupCode(-2, i));
                holder.adapter.notifyDataSetChanged();
                Filter filter = holder.filter;
                // "%02d" pads to two digits, e.g. 7 gives "07" and 12 gives "12". A null filter
                // skips filtering.
                if (filter != null) filter.filter(String.format("%02d", i));
                return;
            }
            default: {
                // The old index is read before selectedIndex changes, so both grid items can be
                // updated.
                int old = holder.selectedIndex;
                ActivityHolder page = holder.examinationHost;
                if (page != null) {
                    MultiExaminationActivity activity = page.activity;
                    ImageSlot oldExam = activity.viewModel.slots[old];
                    ImageSlot newExam = activity.viewModel.slots[i];
                    activity.applyExamination(newExam);
                    // applyExamination also receives a null examination. Only the old item is then
                    // redrawn, with a null image if it has none.
                    if (newExam != null) activity.updateGridItem(i, newExam.image);
                    activity.updateGridItem(old, oldExam != null ? oldExam.image : null);
                }
                holder.selectedIndex = i;
                adapter.setItem(i, holder.colorLookup.lookupCode(-2, i));
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
