/*
 * Holds an AutoCompleteItem of entries for a ViewModel, with a static factory made once from s0_2
 * with the argument 1. When the ViewModel is cleared, onCleared reads the entries' size and stored
 * values, and on the zero-size path sets size back to 0.
 */
package app.async;

import androidx.fragment.app.s0_2;
import androidx.lifecycle.ViewModel;

import collection.AutoCompleteItem;

import text.StringFormatter;

public final class CacheViewModel extends ViewModel {
    public static final s0_2 FACTORY = new s0_2(1);

    public final AutoCompleteItem entries = new AutoCompleteItem();

    @Override
    public final void onCleared() {
        AutoCompleteItem autoCompleteItem = this.entries;
        int size = autoCompleteItem.size;

        if (size > 0) {
            StringFormatter.check(autoCompleteItem.values[0]);

            throw null;
        } else {
            Object[] objects = autoCompleteItem.values;

            for(int i = 0; i < size; ++i) {
                objects[i] = null;
            }

            autoCompleteItem.size = 0;
        }
    }
}
