package app.ui.handlers;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import com.GarlaZo.identist.ui.AppointmentActivity;
import com.bumptech.glide.FirebaseUtils;

import app.callbacks.Constants;
import app.callbacks.ModelFactory;
import app.views.ViewUtils2;

// Item clicks of the appointment screen's pickers: kind 0 the colour grid (target: its dialog),
// kind 1 the patient suggestions (target: the AutoCompleteAdapter; the chosen patient is read and
// handed to AppointmentCallback).
public final class Manager implements AdapterView.OnItemClickListener {
    public final AppointmentActivity activity;
    public final Object target;
    public final int kind;

    public Manager(AppointmentActivity activity, Object target, int kind) {
        this.activity = activity;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (kind) {
            case 0: {
                activity.selectedColorIndex = position;
                ViewUtils2.setImageColor(activity.binding.imageViewAppointmentColor, Constants.COLORS[position]);
                ((Dialog) target).dismiss();
                return;
            }
            default: {
                AutoCompleteItem item = (AutoCompleteItem) ((AutoCompleteAdapter) target).getItem(position);
                FirebaseUtils.scheduleEvent(new ModelFactory(21), item.id, activity.patientsRef, new AppointmentCallback(activity, 7));
            }
        }
    }
}
