package listeners;

import com.GarlaZo.identist.ui.ImageLabelView;
import com.bumptech.glide.DateTimeFields;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.time.LocalDate;
import java.time.LocalTime;

import app.common.DateTimeCallback;
import fields.DatePlaceholder;
import forms.PlaceholderField;

/**
 * The pick of a field's picker (app.license.ActionClickListener): shown on the field, then handed on
 * to the field's callback, if any. Kind 19 takes a date (payload a DatePlaceholder), 20 a time (payload
 * a PlaceholderField); each picker calls only its own method.
 */
public final class RightTextListener implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    public final int kind;
    public final ImageLabelView view;
    public final Object payload;

    public RightTextListener(int kind, ImageLabelView view, Object payload) {
        this.kind = kind;
        this.view = view;
        this.payload = payload;
    }

    /** monthOfYear is zero-based. */
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        LocalDate date = LocalDate.of(year, monthOfYear + 1, dayOfMonth);
        DateTimeFields.showDate(view, date);
        DateTimeCallback callback = ((DatePlaceholder) payload).callback;
        if (callback != null) callback.onDateTimeSelected(date.atStartOfDay());
    }

    /** The time is handed on at today's date. */
    @Override
    public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute, int second) {
        LocalTime time = LocalTime.of(hourOfDay, minute);
        DateTimeFields.showTime(view, time);
        DateTimeCallback callback = ((PlaceholderField) payload).callback;
        if (callback != null) callback.onDateTimeSelected(LocalDate.now().atTime(time));
    }
}
