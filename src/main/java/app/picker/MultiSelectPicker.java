package app.picker;

import java.util.List;
import java.util.function.Function;

import app.callbacks.Constants;
import app.comparators.RecordComparator;
import app.listing.BaseItem;
import app.listing.ItemListAdapter;
import app.sync.dto.ImageSync;

/**
 * The picker list of treatment types (icon and name, by name) shown in a dialog; the tapped type
 * goes to listener.
 */
public final class MultiSelectPicker extends ItemListAdapter {

    @Override
    public void setItems(List itemList) {
        items = itemList;
        notifyDataSetChanged();
    }

    @Override
    public Function createFormatter() {
        return type -> new TypeRow((ImageSync) type);
    }

    @Override
    public RecordComparator createComparator() {
        return new RecordComparator(7);
    }

    /** A treatment type as a picker row: its icon and its name. */
    public static final class TypeRow extends BaseItem {
        public TypeRow(ImageSync type) {
            super(type);
        }

        @Override
        public Object computeData(Object source) {
            return source;
        }

        @Override
        public String computeName(Object source) {
            return ((ImageSync) source).name;
        }

        @Override
        public String computeLabel(Object source) {
            return ((ImageSync) source).name;
        }

        @Override
        public String computeTitle(Object source) {
            return ((ImageSync) source).name;
        }

        @Override
        public Integer getIconRes() {
            return Constants.TREATMENT_ICONS[((ImageSync) source).imageNum];
        }
    }
}
