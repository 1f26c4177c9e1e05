/*
 * Keeps an amount label in step with its slider on the cost, procedure or procedure plan screen,
 * chosen by action. Each change re-reads the slider instead of using the value passed in.
 * updateLabel is public and can also be called directly.
 */
package app.ui.handlers;

import app.dispatch.ScreenHost;

import com.GarlaZo.identist.ui.CostActivity;
import com.GarlaZo.identist.ui.ProcedureActivity;
import com.GarlaZo.identist.ui.ProcedurePlanActivity;
import com.google.android.material.slider.Slider;

public final class SliderLabelListener implements com.google.android.material.slider.Slider.OnChangeListener {

    public final int action;
    public final ScreenHost owner;

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        updateLabel();
    }

    public final void updateLabel() {
        // Action 0 targets CostActivity, 1 ProcedureActivity, and any other value
        // ProcedurePlanActivity; each owner's formatAmount turns the slider's float into the shown
        // text.
        if (action == 0) {
            final CostActivity a = (CostActivity) owner;
            a.binding.amountText.setText(a.formatAmount(((Slider) a.binding.amountSlider).getValue()));
        } else if (action == 1){
            ProcedureActivity act78 = (ProcedureActivity) owner;
            act78.binding.textViewAmount.setText(act78.formatAmount(act78.binding.sliderAmount.getValue()));
        } else {
            ProcedurePlanActivity act3 = (ProcedurePlanActivity) owner;
            act3.binding.textViewAmount.setText(act3.formatAmount(act3.binding.sliderAmount.getValue()));
        }
    }

    public SliderLabelListener(ScreenHost owner, int action) {
        this.action = action;
        this.owner = owner;
    }


}
