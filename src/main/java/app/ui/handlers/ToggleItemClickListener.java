/*
 * Handles list item clicks for three screens chosen by the action code: the select-all item on
 * ImportContactsActivity (0) and on SendMessageActivity (1), and value picking for an
 * ImageLabelView for any other code.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import app.adapters.SelectionAdapter;
import com.GarlaZo.identist.ui.ImageLabelView;
import com.GarlaZo.identist.ui.ImportContactsActivity;
import com.GarlaZo.identist.ui.SendMessageActivity;

public final class ToggleItemClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final KeyEvent.Callback target;

    public ToggleItemClickListener(KeyEvent.Callback callback, int i) {
        this.action = i;
        this.target = callback;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        KeyEvent.Callback callback = this.target;
        switch (this.action) {
            case 0: {
                ImportContactsActivity activity = (ImportContactsActivity) callback;
                ((SelectionAdapter) activity.recyclerView.getAdapter()).setAllSelected(activity.selectAll);
                // The adapter receives selectAll before it is flipped, and showSelectAllItem
                // receives the flipped value: with selectAll true, every row is selected and the
                // item is then shown with false.
                activity.showSelectAllItem(activity.selectAll ^= true);
                return;
            }
            case 1: {
                SendMessageActivity activity = (SendMessageActivity) callback;
                ((SelectionAdapter) activity.recyclerView.getAdapter()).setAllSelected(activity.selectAll);
                activity.showSelectAllItem(activity.selectAll ^= true);
                return;
            }
            default: {
                ImageLabelView imageLabelView = (ImageLabelView) callback;
                // The clicked position itself becomes the view's value.
                imageLabelView.setValue(i);
                return;
            }
        }
    }
}
