package labels;

// The hour rows of an hour picker (ImageLabelView.showPicker): 0 to 23 as 24-hour or 12-hour labels
// by the device setting. Kind 1 is the first hour of the working day, kind 2 the last.

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.ArrayAdapter;

import app.callbacks.Constants;

public final class LabelItem extends ArrayAdapter<String> {
    public static final int DEFAULT_KIND = 1;

    public final int kind;

    public LabelItem(Context context, int kind) {
        super(context, android.R.layout.simple_list_item_1,
                DateFormat.is24HourFormat(context) ? Constants.hours24Labels : Constants.hours12Labels);
        this.kind = kind;
    }
}
