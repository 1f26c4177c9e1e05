/*
 * Routes a checked-state change from a compound button to one of two screens, chosen by the kind
 * fixed at construction. Kind 0 passes the new state to the appointment screen's notification-time
 * setting. Kind 1 keeps the image slot at the grid's selected position in step with a switch the
 * user pressed. It either fills the slot from the screen's current treatment type, primary-teeth
 * flag and tooth-area picker values, or clears it. The target is cast on every call, so its type
 * must match the kind.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.callbacks.ImageSlotStore;
import com.GarlaZo.identist.ui.AppointmentActivity;
import com.GarlaZo.identist.ui.MultiExaminationActivity;
import com.GarlaZo.identist.ui.ToothAreaPicker;
import com.google.android.material.chip.Chip;

/**
 * Kind selects the target type: 0 for AppointmentActivity, 1 for MultiExaminationActivity, any
 * other value does nothing (the Chip kind was the library's own). A target of another type fails the cast.
 */
public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback target, int kind){
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch(this.kind){
            case 0: {
                AppointmentActivity activity = (AppointmentActivity) this.target;
                int ignored = AppointmentActivity.REQUEST_NONE;
                activity.setNotificationDefaultTime(isChecked);
                return;
            }
            case 1: {
                MultiExaminationActivity activity = (MultiExaminationActivity) this.target;
                int ignored = MultiExaminationActivity.FIELD_DEFAULT;
                // Only changes made while the button is pressed touch the slots; a setChecked call
                // made from code while the button is not pressed returns here with no effect.
                if (button.isPressed()){
                    // The grid's selected index is used directly as the slot index, so it must lie
                    // within the bounds of the slots array.
                    int position = activity.gridAdapter.selectedIndex;
                    if (isChecked){
                        ImageSlotStore store = activity.viewModel;
                        // Only an empty slot is filled. When the switch is checked over a slot
                        // that already holds data, control falls through to the clearing step
                        // below.
                        if (store.slots[position] == null) {
                            ((EditText) activity.binding.editTextNote).getText().toString();
                            // The five area values are read from the picker at the moment of the
                            // press, in the top, right, bottom, left, center order that updateSlot
                            // takes them.
                            store.updateSlot(position, activity.selectedTreatmentType, activity.gridAdapter.primaryTeeth,
                                    ((ToothAreaPicker) activity.binding.imageViewActionToothAreaPicker).getAreaTop(),
                                    ((ToothAreaPicker) activity.binding.imageViewActionToothAreaPicker).getAreaRight(),
                                    ((ToothAreaPicker) activity.binding.imageViewActionToothAreaPicker).getAreaBottom(),
                                    ((ToothAreaPicker) activity.binding.imageViewActionToothAreaPicker).getAreaLeft(),
                                    ((ToothAreaPicker) activity.binding.imageViewActionToothAreaPicker).getAreaCenter());
                            return;
                        }
                    }
                    // Reached when the switch is unchecked, or when it is checked over a filled
                    // slot; in both cases the slot at the selected position becomes empty.
                    activity.viewModel.slots[position] = null;
                    return;
                }
                return;
            }
        }
    }
}
