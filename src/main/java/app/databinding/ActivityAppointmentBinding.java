// View binding of activity_appointment.xml: patient, date and times, colour, doctor, note, reminder.
package app.databinding;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaZo.identist.ui.ImageLabelView;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Only holds views handed to it; it neither implements ViewBinding nor looks anything up, so a
 * null argument stays null until its field is used.
 */
public final class ActivityAppointmentBinding {
    public final LinearLayout root;
    /**
     * An AutoCompleteTextView, so the patient name field can offer suggestions as it is typed.
     */
    public final AutoCompleteTextView editTextClientName;
    public final EditText editTextClientPhone;
    public final EditText editTextNote;
    /**
     * The appointment date and its start and end times each sit in an ImageLabelView, like the
     * reminder's date and time below.
     */
    public final ImageLabelView imageLabelAppointmentDate;
    public final ImageLabelView imageLabelAppointmentEndTime;
    public final ImageLabelView imageLabelAppointmentStartTime;
    public final ImageLabelView imageLabelNotificationDate;
    public final ImageLabelView imageLabelNotificationTime;
    public final ImageView imageViewActionNote;
    public final ImageView imageViewAppointmentColor;
    public final ImageView imageViewClientPhoto;
    public final LinearLayout linearLayoutAppointmentColor;
    public final LinearLayout linearLayoutClientName;
    /**
     * Holds the reminder date and time fields as one group.
     */
    public final LinearLayout linearLayoutNotificationDateTime;
    public final SwitchMaterial switchNotification;
    public final TextView textViewMaster;

    /**
     * Arguments are stored in the order given, unchecked; five ImageLabelView, three ImageView and
     * three LinearLayout parameters share types, so swapping two of them still compiles but binds
     * the wrong views.
     */
    public ActivityAppointmentBinding(LinearLayout root, AutoCompleteTextView editTextClientName,
            EditText editTextClientPhone, EditText editTextNote, ImageLabelView imageLabelAppointmentDate,
            ImageLabelView imageLabelAppointmentEndTime, ImageLabelView imageLabelAppointmentStartTime,
            ImageLabelView imageLabelNotificationDate, ImageLabelView imageLabelNotificationTime,
            ImageView imageViewActionNote, ImageView imageViewAppointmentColor, ImageView imageViewClientPhoto,
            LinearLayout linearLayoutAppointmentColor, LinearLayout linearLayoutClientName,
            LinearLayout linearLayoutNotificationDateTime, SwitchMaterial switchNotification, TextView textViewMaster) {
        // Fields are final, so a binding stays fixed to the views it was given.
        this.root = root;
        this.editTextClientName = editTextClientName;
        this.editTextClientPhone = editTextClientPhone;
        this.editTextNote = editTextNote;
        this.imageLabelAppointmentDate = imageLabelAppointmentDate;
        this.imageLabelAppointmentEndTime = imageLabelAppointmentEndTime;
        this.imageLabelAppointmentStartTime = imageLabelAppointmentStartTime;
        this.imageLabelNotificationDate = imageLabelNotificationDate;
        this.imageLabelNotificationTime = imageLabelNotificationTime;
        this.imageViewActionNote = imageViewActionNote;
        this.imageViewAppointmentColor = imageViewAppointmentColor;
        this.imageViewClientPhoto = imageViewClientPhoto;
        this.linearLayoutAppointmentColor = linearLayoutAppointmentColor;
        this.linearLayoutClientName = linearLayoutClientName;
        this.linearLayoutNotificationDateTime = linearLayoutNotificationDateTime;
        this.switchNotification = switchNotification;
        this.textViewMaster = textViewMaster;
    }
}
