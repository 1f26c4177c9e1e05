/*
 * Drives the appointment screen's loading and saving through one object whose kind field picks the
 * step. onStream indexes users by id and then loads either the appointment being edited (kind 1)
 * or the one being copied (kind 2). Each of those loads its patient with a kind 9 or kind 6
 * callback, which fills the form and enables saving. Any other kind handles a patient chosen on
 * the form, onList wires the client-name autocomplete, and onUserSelected tracks the doctor
 * choice. createRecord then gathers the activity's shared fields and the views into the
 * appointment to be saved.
 */
package app.ui.handlers;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.GarlaZo.identist.ui.AppointmentActivity;
import com.bumptech.glide.FirebaseUtils;
import com.bumptech.glide.DateTimeFields;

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
import app.common.DateTimeCallback;
import app.callbacks2.MergeOperator;
import app.callbacks2.RecordCreator;
import app.callbacks2.RecordCallback;
import app.callbacks2.StreamCallback;
import app.databinding.ActivityAppointmentBinding;
import app.sync.dto.AppointmentRecord;
import app.sync.dto.PatientSync;
import app.sync.dto.SyncEntity;
import app.sync.dto.UserRecord;
import app.callbacks2.ListCallback;
import app.util.UserSelectionListener;

public final class AppointmentCallback implements DateTimeCallback, StreamCallback, UserSelectionListener, ListCallback, RecordCreator, RecordCallback {

    /**
     * Selects the branch in onRecordLoaded: 1, 2, 6 and 9 are steps of the load chain, and any
     * other value is the picked-patient path. The other callback methods ignore it.
     */
    public final int kind;
    public final AppointmentActivity activity;

    public AppointmentCallback(AppointmentActivity appointmentActivity, int i) {
        this.kind = i;
        this.activity = appointmentActivity;
    }

    /**
     * Casts the loaded entity by kind, so a callback built with the wrong kind for its query fails
     * with ClassCastException. Kinds 1 and 2 each chain a patient lookup in patientsRef by the
     * record's profileUuid.
     */
    @Override // app.callbacks2.RecordCallback
    public final void onRecordLoaded(SyncEntity syncEntity) {
        int i = this.kind;
        AppointmentActivity appointmentActivity = this.activity;
        switch (i) {
            case 1:
                AppointmentRecord record = (AppointmentRecord)syncEntity;
                appointmentActivity.appointment = record;
                String str2 = record.profileUuid;
                appointmentActivity.clientUuid = str2;
                // The patient of an edited appointment comes back on a kind 9 callback.
                FirebaseUtils.scheduleEvent(new ModelFactory(23), str2, appointmentActivity.patientsRef, new AppointmentCallback(appointmentActivity, 9));
                return;
            case 2:
                AppointmentRecord record2 = (AppointmentRecord)syncEntity;
                // The loaded record goes to copiedAppointment, not appointment. create never
                // writes to copiedAppointment.
                appointmentActivity.copiedAppointment = record2;
                String str4 = record2.profileUuid;
                appointmentActivity.clientUuid = str4;
                // For a copy, the patient comes back through kind 6, which ends the chain in the
                // same way as kind 9.
                FirebaseUtils.scheduleEvent(new ModelFactory(21), str4, appointmentActivity.patientsRef, new AppointmentCallback(appointmentActivity, 6));
                return;
            case 6:
                appointmentActivity.client = (PatientSync)syncEntity;
                appointmentActivity.updateClientFields();
                appointmentActivity.updateViews();
                appointmentActivity.invalidateOptionsMenu();
                // isSaveEnabled becomes true only after the patient has been shown.
                appointmentActivity.isSaveEnabled = true;
                return;
            // Does the same as kind 6. The two kinds differ only in which record load started the
            // chain.
            case 9:
                appointmentActivity.client = (PatientSync)syncEntity;
                appointmentActivity.updateClientFields();
                appointmentActivity.updateViews();
                appointmentActivity.invalidateOptionsMenu();
                appointmentActivity.isSaveEnabled = true;
                return;
            default:
                // Any other kind is a patient chosen on the form. Unlike kinds 6 and 9, it also
                // overwrites clientUuid from the chosen patient and leaves isSaveEnabled
                // untouched.
                appointmentActivity.client = (PatientSync)syncEntity;
                appointmentActivity.clientUuid = appointmentActivity.client.uuid;
                appointmentActivity.updateClientFields();
                appointmentActivity.binding.editTextClientName.clearFocus();
                appointmentActivity.binding.editTextClientPhone.clearFocus();
                // Once a patient is picked, the phone field can no longer be focused or
                // clicked.
                View birthDateInput = appointmentActivity.binding.editTextClientPhone;
                birthDateInput.setFocusable(false);
                birthDateInput.setFocusableInTouchMode(false);
                birthDateInput.setClickable(false);
                return;
        }
    }

    /**
     * The chosen value is not read here. Only the notification default is recomputed from the
     * switch state, so it follows each new pick.
     */
    @Override // app.common.DateTimeCallback
    public final void onDateTimeSelected(LocalDateTime localDateTime) {
        AppointmentActivity appointmentActivity = this.activity;
        appointmentActivity.setNotificationDefaultTime(appointmentActivity.binding.switchNotification.isChecked());
    }

    /**
     * Selected sets userChanged and takes the record's id, or null when the record is null.
     * Unselected clears both and shows the doctor already stored on the appointment instead,
     * looked up by doctorUuid in items; that lookup yields null if the id is missing from the map.
     * Without an appointment, or with an empty doctorUuid, the passed record is shown as given.
     */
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
        } else {
            appointmentActivity.userChanged = false;
            appointmentActivity.selectedUserId = null;
            AppointmentRecord record = appointmentActivity.appointment;
            if (record != null) {
                String str = record.doctorUuid;
                if (!(str == null || str.isEmpty())) {
                    userRecord = (UserRecord) appointmentActivity.items.get(appointmentActivity.appointment.doctorUuid);
                }
            }
        }
        appointmentActivity.setMaster(userRecord);
    }

    /**
     * Binds the patient list to the client-name autocomplete. Picking an entry goes to a Manager
     * of kind 1 built over the same adapter.
     */
    @Override // app.callbacks2.ListCallback
    public final void onList(List list) {
        AppointmentActivity appointmentActivity = this.activity;
        AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(appointmentActivity, list);
        appointmentActivity.binding.editTextClientName.setAdapter(autoCompleteAdapter);
        appointmentActivity.binding.editTextClientName.setOnItemClickListener(new Manager(appointmentActivity, autoCompleteAdapter, 1));
        // The size is stored as profiles_count only when it is positive and differs from the
        // stored value. An empty list keeps the last count, and an unchanged count causes no
        // write.
        int size = list.size();
        if (size > 0) {
            SharedPreferences preferences = SettingsLoader.getPreferences(appointmentActivity);
            if (preferences.getInt("profiles_count", 0) != size) {
                preferences.edit().putInt("profiles_count", size).apply();
            }
        }
    }

    /**
     * Users are mapped by id before any record load, because onUserSelected reads items. Ids that
     * occur more than once are combined by MergeOperator(3).
     */
    @Override // app.callbacks2.StreamCallback
    public final void onStream(Stream stream) {
        AppointmentActivity appointmentActivity = this.activity;
        appointmentActivity.items = (Map) stream.collect(Collectors.toMap(user -> ((UserRecord) user).id, Function.identity(), new MergeOperator(3)));
        String str = appointmentActivity.appointmentUuid;
        // An appointmentUuid takes precedence over copyAppointmentUuid, so only one record is ever
        // loaded.
        if (str != null) {
            FirebaseUtils.scheduleEvent(new ModelFactory(19), str, appointmentActivity.eventsRef, new AppointmentCallback(appointmentActivity, 1));
            return;
        }
        String str2 = appointmentActivity.copyAppointmentUuid;
        if (str2 != null) {
            FirebaseUtils.scheduleEvent(new ModelFactory(20), str2, appointmentActivity.eventsRef, new AppointmentCallback(appointmentActivity, 2));
            return;
        }
        // Neither id is set, so the form is new and saving is enabled at once, with no record to
        // wait for.
        appointmentActivity.updateViews();
        appointmentActivity.invalidateOptionsMenu();
        appointmentActivity.isSaveEnabled = true;
    }

    /**
     * Reuses the current appointment when matchesUuid accepts it against appointmentUuid.
     * Otherwise a fresh record takes str as both its id and the activity's appointmentUuid, so
     * later calls reuse it. client must already be set, since its uuid, name and phone are copied
     * unconditionally.
     */
    @Override // app.callbacks2.RecordCreator
    public final SyncEntity createRecord(String str) {
        AppointmentActivity appointmentActivity = this.activity;
        if (!FirebaseUtils.matchesUuid(appointmentActivity.appointment, appointmentActivity.appointmentUuid)) {
            AppointmentRecord record = new AppointmentRecord();
            appointmentActivity.appointment = record;
            record.id = str;
            appointmentActivity.appointmentUuid = str;
            record.doctorUuid = null;
        }
        // The doctor is overwritten only after an explicit choice. After an unselect userChanged
        // is false, so a reused record keeps its stored doctorUuid and a fresh one keeps null.
        if (appointmentActivity.userChanged) {
            appointmentActivity.appointment.doctorUuid = appointmentActivity.selectedUserId;
        }
        appointmentActivity.appointment.profileUuid = appointmentActivity.client.uuid;
        appointmentActivity.appointment.clientName = appointmentActivity.client.name;
        appointmentActivity.appointment.clientPhone = appointmentActivity.client.phone;
        appointmentActivity.appointment.color = appointmentActivity.selectedColorIndex;
        // Date, start time, end time and reminder are read from what the labels currently show.
        LocalDate date = DateTimeFields.shownDate(appointmentActivity.binding.imageLabelAppointmentDate);
        LocalTime startTime = DateTimeFields.shownTime(appointmentActivity.binding.imageLabelAppointmentStartTime);
        LocalTime endTime = DateTimeFields.shownTime(appointmentActivity.binding.imageLabelAppointmentEndTime);
        ActivityAppointmentBinding binding = appointmentActivity.binding;
        LocalDateTime reminderAt = DateTimeFields.shownDateTime(binding.imageLabelNotificationDate, binding.imageLabelNotificationTime);
        appointmentActivity.appointment.eventDate = date;
        appointmentActivity.appointment.startTime = startTime;
        appointmentActivity.appointment.endTime = endTime;
        appointmentActivity.appointment.notificationOn = appointmentActivity.binding.switchNotification.isChecked();
        AppointmentRecord record4 = appointmentActivity.appointment;
        EditText editText = appointmentActivity.binding.editTextNote;
        // A null text yields an empty note rather than null.
        record4.note = editText.getText() != null ? editText.getText().toString() : "";
        appointmentActivity.appointment.notificationDateTime = reminderAt;
        return appointmentActivity.appointment;
    }
}
