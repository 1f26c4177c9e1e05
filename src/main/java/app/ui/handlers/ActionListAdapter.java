/*
 * Adapts an array of ActionButtonModel to a list dialog, one row per entry, kept in the order
 * given. getView fills each row from its model; positions double as ids.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

// The rows of a choice dialog (ItemChoiceDialog): one ActionButtonModel each, icon before label.
public final class ActionListAdapter extends BaseAdapter {
    public final ActionButtonModel[] buttons;

    public ActionListAdapter(ActionButtonModel... buttons) {
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        return buttons.length;
    }

    @Override
    public Object getItem(int position) {
        return buttons[position];
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it only identifies a row while the array stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered; the cast to TextView relies on the platform's
        // select_dialog_item layout being a single TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.select_dialog_item, parent, false));
        ActionButtonModel button = buttons[position];
        row.setText(button.label);
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(button.icon, null, null, null);
        // The gap between icon and label reuses the row's start padding, so both spacings match.
        row.setCompoundDrawablePadding(row.getPaddingStart());
        if (button.color != null) {
            row.setTextColor(button.color);
        }
        return row;
    }
}
