// The hours of a day as a pick list (row = hour), labelled in the device's 12- or 24-hour format.
package app.labels;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;

import app.callbacks.Constants;

public final class LabelItem extends ArrayAdapter<String> {
    public LabelItem(Context context) {
        super(context, android.R.layout.simple_list_item_1,
                DateFormat.is24HourFormat(context) ? Constants.hours24Labels : Constants.hours12Labels);
    }
}
