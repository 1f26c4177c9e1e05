/*
 * Handles clicks on the settings screen, chosen by kind. Kinds 0 and 1 open a picker through
 * ImageLabelView.showPicker, each with a LabelItem and a ToggleItemClickListener bound to one of
 * the binding's time pickers. Any other kind passes a kind-2 SettingsRunnable to
 * LicenseChecks.runIfActive instead of running it directly.
 */
package app.ui.handlers;

import android.view.View;

import com.GarlaZo.identist.ui.ImageLabelView;
import com.GarlaZo.identist.ui.SettingActivity;
import labels.LabelItem;
import app.license.LicenseChecks;

public final class SettingClickHandler implements View.OnClickListener{
    public final int kind;
    public final SettingActivity activity;

    public SettingClickHandler(final SettingActivity settingActivity, final int kind) {
        this.kind = kind;
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            default: {
                final int requestCode = SettingActivity.REQUEST_CODE;
                this.activity.getClass();
                LicenseChecks.runIfActive(this.activity, new SettingsRunnable(this.activity, 2));
                return;
            }
            case 1: {
                final SettingActivity activity = this.activity;
                // Kind 1 pairs LabelItem mode 2 with timeToPicker, while kind 0 pairs mode 1 with
                // timeFromPicker; both listeners use mode 2.
                ImageLabelView.showPicker(activity, new LabelItem(activity, 2), new ToggleItemClickListener(activity.binding.timeToPicker, 2));
                return;
            }
            case 0: {
                final SettingActivity activity2 = this.activity;
                ImageLabelView.showPicker(activity2, new LabelItem(activity2, 1), new ToggleItemClickListener(activity2.binding.timeFromPicker, 2));
                return;
            }
        }
    }
}
