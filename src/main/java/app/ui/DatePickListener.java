/*
 * Callback that receives the year, month and day chosen in the picker dialog.
 */
package app.ui;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

public interface DatePickListener {
    void onDatePicked(DatePickerDialog view, int year, int month, int dayOfMonth);
}
