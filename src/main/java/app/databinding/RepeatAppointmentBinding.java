// View binding of dialog_repeat_appointment.xml: how many times and every how many days.
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Holds the dialog's views as given. editTextAmount and editTextInterval are adjacent EditText
 * parameters, so swapping them compiles but exchanges the count and the day interval.
 */
public final class RepeatAppointmentBinding {
    public final LinearLayout root;
    public final EditText editTextAmount;
    public final EditText editTextInterval;
    public final LinearLayout linearLayoutAmount;

    public RepeatAppointmentBinding(LinearLayout root, EditText editTextAmount, EditText editTextInterval,
            LinearLayout linearLayoutAmount) {
        this.root = root;
        this.editTextAmount = editTextAmount;
        this.editTextInterval = editTextInterval;
        this.linearLayoutAmount = linearLayoutAmount;
    }
}
