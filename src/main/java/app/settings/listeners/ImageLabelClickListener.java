/*
 * Click listener that opens ImageLabelView's picker for a stored LabelItem in the setup activity.
 * kind decides which SettingsItemClickListener gets the picked position.
 */
package app.settings.listeners;

import android.view.View;

import com.GarlaZo.identist.ui.ImageLabelView;
import com.GarlaZo.identist.ui.setting.SetupSettingsActivity;

import app.labels.LabelItem;

public final class ImageLabelClickListener implements View.OnClickListener {
    public final int kind;
    public final SetupSettingsActivity activity;
    public final LabelItem label;

    public ImageLabelClickListener(SetupSettingsActivity context, LabelItem generateTimeRanges, int kind) {
        this.kind = kind;
        this.activity = context;
        this.label = generateTimeRanges;
    }

    @Override
    public final void onClick(View view) {
        LabelItem generateTimeRanges = this.label;
        SetupSettingsActivity context = this.activity;
        // kind 0 passes item kind 0, which sets the start picker and timeFrom. Any other value
        // passes kind 1, which sets the end picker and timeTo, so kinds 2 and up act like 1.
        switch (this.kind) {
            case 0:
                ImageLabelView.showPicker(context, generateTimeRanges, new SettingsItemClickListener(context, 0));
                return;
            default:
                ImageLabelView.showPicker(context, generateTimeRanges, new SettingsItemClickListener(context, 1));
                return;
        }
    }
}
