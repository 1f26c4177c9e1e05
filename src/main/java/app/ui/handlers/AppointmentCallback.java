package app.ui.handlers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.GarlaZo.identist.ui.AppointmentActivity;
import com.bumptech.glide.FirebaseUtils;
import com.bumptech.glide.f_2;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import app.callbacks.ModelFactory;
import app.callbacks.SettingsLoader;
import app.callbacks2.DateTimeListener;
import app.callbacks2.MergeOperator;
import app.callbacks2.RecordCreator;
import app.callbacks2.RecordListener;
import app.callbacks2.StreamListener;
import app.databinding.ActivityAppointmentBinding;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.SyncEntity;
import app.sync.dto.UserRecord;
import app.util.ListListener;
import app.util.UserSelectionListener;

/**
 * One callback type for the appointment screen. Only onRecordLoaded depends on kind; the other
 * methods ignore it.
 */
public final class AppointmentCallback implements DateTimeListener, StreamListener, UserSelectionListener, ListListener, RecordCreator, RecordListener {

    public final int kind;
    public final AppointmentActivity activity;

    public AppointmentCallback(AppointmentActivity appointmentActivity, int i) {
        this.kind = i;
        this.activity = appointmentActivity;
    }

    /**
     * Load order: onStream fetches the appointment (kind 1) or a source appointment (kind 2). Each
     * of these then fetches the patient with kind 9 or 6. Any other kind handles a patient picked
     * in the form.
     */
    @Override // app.callbacks2.RecordListener
    public final void onRecordLoaded(SyncEntity syncEntity) {
        int i = this.kind;
        AppointmentActivity appointmentActivity = this.activity;
        switch (i) {
            case 1:
                AppointmentRecord record = (AppointmentRecord)syncEntity;
                appointmentActivity.appointment = record;
                String str2 = record.patientId;
                appointmentActivity.patientId = str2;
                FirebaseUtils.scheduleEvent(new ModelFactory(23), str2, appointmentActivity.patientRepository, new AppointmentCallback(appointmentActivity, 9));
                return;
            case 2:
                AppointmentRecord record2 = (AppointmentRecord)syncEntity;
                // The loaded record goes to sourceAppointment, not appointment. create never
                // writes to sourceAppointment.
                appointmentActivity.sourceAppointment = record2;
                String str4 = record2.patientId;
                appointmentActivity.patientId = str4;
                FirebaseUtils.scheduleEvent(new ModelFactory(21), str4, appointmentActivity.patientRepository, new AppointmentCallback(appointmentActivity, 6));
                return;
            case 6:
                appointmentActivity.patient = (PatientSync)syncEntity;
                appointmentActivity.showPatient();
                appointmentActivity.showAppointment();
                appointmentActivity.updateReminder();
                // dataLoaded becomes true only after the patient has been shown.
                appointmentActivity.dataLoaded = true;
                return;
            case 9:
                appointmentActivity.patient = (PatientSync)syncEntity;
                appointmentActivity.showPatient();
                appointmentActivity.showAppointment();
                appointmentActivity.updateReminder();
                appointmentActivity.dataLoaded = true;
                return;
            default:
                appointmentActivity.patient = (PatientSync)syncEntity;
                appointmentActivity.applyPatient();
                appointmentActivity.showPatient();
                appointmentActivity.binding.patientInput.clearFocus();
                appointmentActivity.binding.birthDateInput.clearFocus();
                // Once a patient is picked, the birth date field can no longer be focused or
                // clicked.
                View birthDateInput = appointmentActivity.binding.birthDateInput;
                birthDateInput.setFocusable(false);
                birthDateInput.setFocusableInTouchMode(false);
                birthDateInput.setClickable(false);
                return;
        }
    }

    @Override // app.callbacks2.DateTimeListener
    public final void onDateTimeChanged(LocalDateTime localDateTime) {
        AppointmentActivity appointmentActivity = this.activity;
        appointmentActivity.setReminderEnabled(appointmentActivity.binding.reminderSwitch.isChecked());
    }

    @Override // app.util.UserSelectionListener
    public final void onUserSelected(boolean selected, UserRecord userRecord) {
        AppointmentActivity appointmentActivity = this.activity;
        String userId = null;
        if (selected) {
            appointmentActivity.userChanged = true;
            if (userRecord != null) {
                userId = userRecord.id;
            }
            appointmentActivity.selectedUserId = userId;
            AppointmentRecord record = appointmentActivity.appointment;
            if (record != null) {
                String str = record.userId;
                if (!(str == null || str.isEmpty())) {
                    userRecord = (UserRecord) appointmentActivity.usersById.get(appointmentActivity.appointment.userId);
                }
            }
        } else {
            appointmentActivity.userChanged = false;
            appointmentActivity.selectedUserId = null;
        }
        appointmentActivity.applyUser(userRecord);
    }

    @Override // app.util.ListListener
    public final void onList(List list) {
        int i = AppointmentActivity.REQUEST_CODE;
        AppointmentActivity appointmentActivity = this.activity;
        appointmentActivity.getClass();
        AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(appointmentActivity, list);
        appointmentActivity.binding.patientInput.setAdapter(autoCompleteAdapter);
        appointmentActivity.binding.patientInput.setOnItemClickListener(new Manager(appointmentActivity, autoCompleteAdapter, 1));
        int size = list.size();
        if (size > 0) {
            SharedPreferences preferences = SettingsLoader.getPreferences(appointmentActivity);
            // The count is written only for a non-empty list whose size differs. An empty list
            // leaves the stored count untouched.
            if (preferences.getInt("profiles_count", 0) != size) {
                preferences.edit().putInt("profiles_count", size).apply();
            }
        }
    }

    @Override // app.callbacks2.StreamListener
    public final void onStream(Stream stream) {
        int i = AppointmentActivity.REQUEST_CODE;
        AppointmentActivity appointmentActivity = this.activity;
        appointmentActivity.getClass();
        // Collectors.toMap throws IllegalStateException on duplicate keys unless given a merge
        // function; MergeOperator(3) resolves them. Users are mapped before any appointment is
        // fetched, so onUserSelected can look up the stored user.
        appointmentActivity.usersById = (Map) stream.collect(Collectors.toMap(new Comparators(0), Function.identity(), new MergeOperator(3)));
        // An appointment id wins over a source appointment id. With neither, the form is shown at
        // once without a record.
        String str = appointmentActivity.appointmentId;
        if (str != null) {
            FirebaseUtils.scheduleEvent(new ModelFactory(19), str, appointmentActivity.appointmentRepository, new AppointmentCallback(appointmentActivity, 1));
            return;
        }
        String str2 = appointmentActivity.sourceAppointmentId;
        if (str2 != null) {
            FirebaseUtils.scheduleEvent(new ModelFactory(20), str2, appointmentActivity.appointmentRepository, new AppointmentCallback(appointmentActivity, 2));
            return;
        }
        appointmentActivity.showAppointment();
        appointmentActivity.updateReminder();
        appointmentActivity.dataLoaded = true;
    }

    @Override // app.callbacks2.RecordCreator
    public final SyncEntity create(String str) {
        AppointmentActivity appointmentActivity = this.activity;
        if (!FirebaseUtils.matchesUuid(appointmentActivity.appointment, appointmentActivity.appointmentId)) {
            AppointmentRecord record = new AppointmentRecord();
            appointmentActivity.appointment = record;
            record.id = str;
            appointmentActivity.appointmentId = str;
            record.userId = null;
        }
        if (appointmentActivity.userChanged) {
            appointmentActivity.appointment.userId = appointmentActivity.selectedUserId;
        }
        appointmentActivity.appointment.patientId = appointmentActivity.patient.id;
        appointmentActivity.appointment.patientName = appointmentActivity.patient.name;
        appointmentActivity.appointment.patientPhone = appointmentActivity.patient.phone;
        AppointmentRecord record2 = appointmentActivity.appointment;
        record2.status = record2.status;
        appointmentActivity.appointment.ownerId = appointmentActivity.ownerId;
        LocalDate date = f_2.n(appointmentActivity.binding.dateInput);
        LocalTime startTime = f_2.p(appointmentActivity.binding.startTimeInput);
        LocalTime endTime = f_2.p(appointmentActivity.binding.endTimeInput);
        ActivityAppointmentBinding binding = appointmentActivity.binding;
        LocalDateTime reminderAt = f_2.o(binding.reminderDateInput, binding.reminderTimeInput);
        appointmentActivity.appointment.date = date;
        appointmentActivity.appointment.startTime = startTime;
        appointmentActivity.appointment.endTime = endTime;
        appointmentActivity.appointment.reminderEnabled = appointmentActivity.binding.reminderSwitch.isChecked();
        AppointmentRecord record4 = appointmentActivity.appointment;
        EditText editText = appointmentActivity.binding.noteInput;
        // A null note field is saved as an empty string.
        record4.note = editText.getText() != null ? editText.getText().toString() : "";
        appointmentActivity.appointment.reminderAt = reminderAt;
        return appointmentActivity.appointment;
    }
}
