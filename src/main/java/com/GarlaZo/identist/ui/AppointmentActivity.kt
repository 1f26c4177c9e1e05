/*
 * Runs the screen for creating or editing an appointment. onCreate builds and checks the layout,
 * reads the appointment id and a start time from the intent, opens the patients, events and
 * doctors database references, loads clinic settings and starts a one-time doctors query.
 * updateViews fills the form either from a loaded appointment or from defaults derived from
 * startDate and the clinic visit length, then lets a copied appointment overwrite times, colour
 * and note. validateAndRun makes sure a client exists, creating a patient from the typed name and
 * phone when none is chosen, before its success action runs. The save menu item only acts once
 * isSaveEnabled is true, and the up button passes the current appointment to
 * ImagePickerContract.returnResult before finishing.
 */
package com.GarlaZo.identist.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.GarlaZo.identist.R

import app.views.ViewUtils2

import com.bumptech.glide.createPatient
import com.bumptech.glide.observeQuery
import com.bumptech.glide.queryOnce
import com.bumptech.glide.startSpeechRecognition
import com.bumptech.glide.DateTimeFields
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.firebase.database.DatabaseReference

import app.format.Formatters

import app.dispatch.ScreenHost
import app.dispatch.PermissionHelper

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

import java.text.DateFormat
import java.util.Calendar
import java.util.Date

import app.callbacks.MultiCallback
import app.callbacks.ModelFactory
import app.callbacks.ImagePickerContract
import app.callbacks.SettingsLoader
import app.callbacks.Constants

import app.databinding.ActivityAppointmentBinding

import app.callbacks2.DatabaseRefs

import app.util.ContextUtils

import app.sync.dto.ClinicSettingsRecord
import app.sync.dto.UserRecord
import app.sync.dto.AppointmentRecord
import app.sync.dto.PatientSync

import app.calendar.CalendarEventWriter

import app.ui.handlers.AppointmentCallback
import app.ui.handlers.AppointmentRunnable
import app.ui.handlers.AppointmentClickListener
import app.ui.handlers.CheckedChangeHandler
import app.ui.handlers.DispatchConsumer

import app.license.runIfActive

class AppointmentActivity : ScreenHost() {
    lateinit var binding: ActivityAppointmentBinding
    @JvmField var copyAppointmentUuid: String? = null
    @JvmField var appointmentUuid: String? = null
    /**
     * Set in onCreate from the intent extra or the current time, then rounded down to a half hour;
     * the new-appointment branch of updateViews dereferences it with !!, so it must be set before
     * that branch runs.
     */
    @JvmField var startDate: Date? = null
    /**
     * Written only by setMaster, together with the text of textViewMaster, so the stored id and
     * the shown name change as a pair.
     */
    @JvmField var masterUuid: String? = null
    @JvmField var clientUuid: String? = null
    /**
     * When non-null, updateViews lays its start time, end time, colour and note over whatever the
     * appointment or the defaults showed; the date is not taken from it.
     */
    @JvmField var copiedAppointment: AppointmentRecord? = null
    @JvmField var appointment: AppointmentRecord? = null
    /**
     * Null means no patient is chosen: validateAndRun then creates one from the typed fields, and
     * loadDoctorsOrLockFields observes the patients list instead of locking the name and phone
     * fields.
     */
    @JvmField var client: PatientSync? = null
    lateinit var settings: ClinicSettingsRecord
    @JvmField var items: Map<*, *>? = null
    lateinit var helper: CalendarEventWriter
    lateinit var adapterHelper: PermissionHelper
    lateinit var patientsRef: DatabaseReference
    lateinit var eventsRef: DatabaseReference
    lateinit var doctorsRef: DatabaseReference
    /**
     * While false, onOptionsItemSelected passes every item straight to super, so the save action
     * never runs.
     */
    @JvmField var isSaveEnabled: Boolean = false
    @JvmField var notificationEnabled: Boolean = false
    /**
     * Index into Constants.COLORS; new appointments start at 0, and loaded or copied ones take
     * their stored color.
     */
    @JvmField var selectedColorIndex = 0
    @JvmField var userChanged = false
    @JvmField var selectedUserId: String? = null

    /**
     * A null client clears the name and phone but leaves the photo view unchanged. This runs from
     * updateViews and again from every onResume, so the fields follow any change to client made
     * while the screen was away.
     */
    fun updateClientFields() {
        val current = client
        if (current != null) {
            ViewUtils2.loadImage(this, binding.imageViewClientPhoto, current.photoBytes)
            binding.editTextClientName.setText(current.name)
            binding.editTextClientPhone.setText(current.phone)
        } else {
            binding.editTextClientName.setText("")
            binding.editTextClientPhone.setText("")
        }
    }

    /**
     * Shows or hides the reminder row to match isChecked, but fills the date and time labels
     * either way; a null dt falls back to the current date and time.
     */
    fun updateNotificationDateTime(
        isChecked: Boolean,
        dt: LocalDateTime?
    ) {
        binding.linearLayoutNotificationDateTime.visibility =
            if (isChecked) View.VISIBLE else View.GONE
        DateTimeFields.showDate(
            binding.imageLabelNotificationDate,
            if (dt != null) dt.toLocalDate() else LocalDate.now()
        )
        DateTimeFields.showTime(
            binding.imageLabelNotificationTime,
            if (dt != null) dt.toLocalTime() else LocalTime.now()
        )
    }

    /**
     * The order matters: form values come first (loaded record or defaults), then the copy
     * overlay, then the client fields, then the lock or patient lookup, and last the master
     * selection built from items.
     */
    fun updateViews() {
        val current = appointment
        if (current != null) {
            DateTimeFields.showDate(
                binding.imageLabelAppointmentDate,
                current.eventDate
            )
            DateTimeFields.showTime(
                binding.imageLabelAppointmentStartTime,
                current.startTime
            )
            DateTimeFields.showTime(
                binding.imageLabelAppointmentEndTime,
                current.endTime
            )
            selectedColorIndex = current.color
            // color is used directly as an index into Constants.COLORS, so a
            // stored value outside that array throws.
            ViewUtils2.setImageColor(binding.imageViewAppointmentColor, Constants.COLORS[selectedColorIndex])
            binding.editTextNote.setText(current.note)
            binding.switchNotification.isChecked = current.notificationOn
            updateNotificationDateTime(current.notificationOn, current.notificationDateTime)
            // Writes the end time label again with the same value after the reminder fields are
            // set.
            DateTimeFields.showTime(
                binding.imageLabelAppointmentEndTime,
                current.endTime
            )
        } else {
            // New appointment: the end is startDate plus settings.visitTime minutes; with a start
            // of 10:30 and a visitTime of 45, the end label shows 11:15.
            val sd = startDate
            // Multiplying by 60000L turns minutes into milliseconds using Long arithmetic.
            val endDate = Date(sd!!.time + settings.visitTime * 60000L)
            binding.imageLabelAppointmentDate.setBottomText(
                Formatters.formatDate(sd)
            )
            binding.imageLabelAppointmentStartTime.setBottomText(
                DateFormat.getTimeInstance(DateFormat.SHORT).format(sd)
            )
            binding.imageLabelAppointmentEndTime.setBottomText(
                DateFormat.getTimeInstance(DateFormat.SHORT).format(endDate)
            )
            selectedColorIndex = 0
            ViewUtils2.setImageColor(binding.imageViewAppointmentColor, Constants.COLORS[selectedColorIndex])
            binding.editTextNote.setText("")
            binding.switchNotification.isChecked = false
            // This must follow the label updates above, because it reads the date and start time
            // back from those labels to place the reminder.
            setNotificationDefaultTime(false)
        }
        // Only the times, colour and note are copied; the date stays as set above, so a copy lands
        // on the chosen day.
        if (copiedAppointment != null) {
            DateTimeFields.showTime(
                binding.imageLabelAppointmentStartTime,
                copiedAppointment!!.startTime
            )
            DateTimeFields.showTime(
                binding.imageLabelAppointmentEndTime,
                copiedAppointment!!.endTime
            )
            selectedColorIndex = copiedAppointment!!.color
            ViewUtils2.setImageColor(binding.imageViewAppointmentColor, Constants.COLORS[selectedColorIndex])
            binding.editTextNote.setText(copiedAppointment!!.note)
        }
        // If client is still null here, the name and phone fields are cleared.
        updateClientFields()
        loadDoctorsOrLockFields()
        ContextUtils.setupMasterSelection(
            this,
            binding.textViewMaster,
            items,
            AppointmentCallback(this, 5)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; each requireView call below throws a NullPointerException
        // that names the missing id, so a layout lacking any of these views fails at once.
        val view = layoutInflater.inflate(R.layout.activity_appointment, null, false)
        val editTextClientName = requireView(view, R.id.editTextClientName) as AutoCompleteTextView
        val editTextClientPhone = requireView(view, R.id.editTextClientPhone) as EditText
        val editTextNote = requireView(view, R.id.editTextNote) as EditText
        val imageLabelAppointmentDate = requireView(view, R.id.imageLabelAppointmentDate) as ImageLabelView
        val imageLabelAppointmentEndTime = requireView(view, R.id.imageLabelAppointmentEndTime) as ImageLabelView
        val imageLabelAppointmentStartTime = requireView(view, R.id.imageLabelAppointmentStartTime) as ImageLabelView
        val imageLabelNotificationDate = requireView(view, R.id.imageLabelNotificationDate) as ImageLabelView
        val imageLabelNotificationTime = requireView(view, R.id.imageLabelNotificationTime) as ImageLabelView
        val imageViewActionNote = requireView(view, R.id.imageViewActionNote) as ImageView
        val imageViewAppointmentColor = requireView(view, R.id.imageViewAppointmentColor) as ImageView
        val imageViewClientPhoto = requireView(view, R.id.imageViewClientPhoto) as ImageView
        val linearLayoutAppointmentColor = requireView(view, R.id.linearLayoutAppointmentColor) as LinearLayout
        // These views are looked up only to check that they exist; the results are not kept.
        requireView(view, R.id.linearLayoutAppointmentDate)
        requireView(view, R.id.linearLayoutAppointmentTime)
        val linearLayoutClientName = requireView(view, R.id.linearLayoutClientName) as LinearLayout
        requireView(view, R.id.linearLayoutMaster)
        requireView(view, R.id.linearLayoutNote)
        requireView(view, R.id.linearLayoutNotification)
        val linearLayoutNotificationDateTime = requireView(view, R.id.linearLayoutNotificationDateTime) as LinearLayout
        val switchNotification = requireView(view, R.id.switchNotification) as SwitchMaterial
        requireView(view, R.id.textViewAppointmentColor)
        val textViewMaster = requireView(view, R.id.textViewMaster) as TextView
        requireView(view, R.id.textViewNote)
        val root = view as LinearLayout
        binding =
            ActivityAppointmentBinding(
                root,
                editTextClientName,
                editTextClientPhone,
                editTextNote,
                imageLabelAppointmentDate,
                imageLabelAppointmentEndTime,
                imageLabelAppointmentStartTime,
                imageLabelNotificationDate,
                imageLabelNotificationTime,
                imageViewActionNote,
                imageViewAppointmentColor,
                imageViewClientPhoto,
                linearLayoutAppointmentColor,
                linearLayoutClientName,
                linearLayoutNotificationDateTime,
                switchNotification,
                textViewMaster
            )
        setContentView(root)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // A missing time extra yields -1, and any value that is not positive falls back to the
        // current time.
        val cIntent = intent
        if (cIntent != null) {
            copyAppointmentUuid = cIntent.getStringExtra(
                "PROPERTY_COPY_APPOINTMENT_UUID"
            )
            appointmentUuid = cIntent.getStringExtra(
                "PROPERTY_APPOINTMENT_UUID"
            )
            val time = cIntent.getLongExtra(
                "PROPERTY_SELECTED_APPOINTMENT_TIME", -1L
            )
            val current = if (time > 0) Date(time) else Date()
            startDate = current
            // Round the start down to the previous half hour.
            val calendar = Calendar.getInstance()
            calendar.time = current
            // Only the minutes are adjusted, so seconds and milliseconds stay as they were; for
            // example 14:47 gives 47 % 30 = 17 and becomes 14:30, 14:12 becomes 14:00, and 14:30
            // is left as is.
            val minute = calendar.get(Calendar.MINUTE)
            calendar.add(Calendar.MINUTE, -(minute % 30))
            startDate = calendar.time
        }
        helper =
            CalendarEventWriter(
                applicationContext
            )
        // This same instance is handed to startSpeechRecognition and later receives the permission
        // results in onRequestPermissionsResult.
        adapterHelper =
            PermissionHelper(0x00001a)
        patientsRef =
            DatabaseRefs.getChildReference(
                "patients"
            )
        eventsRef =
            DatabaseRefs.getChildReference(
                "events"
            )
        doctorsRef =
            DatabaseRefs.getChildReference(
                "doctors"
            )
        // settings supplies visitTime for the default end time in updateViews.
        settings =
            SettingsLoader.loadClinicSettings(
                this
            )
        // A new appointment with no client focuses the name field and raises the keyboard so
        // typing can start at once; every other case hides the keyboard.
        if (appointmentUuid == null || appointmentUuid!!.isBlank()) {
            if (clientUuid == null) {
                val nameEditText = binding.editTextClientName
                // The window's soft input mode is set and showSoftInput is also called directly,
                // because a request made during onCreate may come before the window has focus.
                getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                )
                nameEditText.isFocusableInTouchMode = true
                nameEditText.requestFocus()
                val imm = getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.showSoftInput(
                    nameEditText,
                    InputMethodManager.SHOW_IMPLICIT
                )
            } else {
                hideKeyboard()
            }
        } else {
            hideKeyboard()
        }
        val dao = ModelFactory(
            0x000012
        )
        // Doctors are read once rather than observed; the result is delivered to
        // AppointmentCallback with code 0.
        queryOnce(
            dao,
            doctorsRef,
            AppointmentCallback(this, 0)
        )
        // The pickers, the reminder switch, the colour and the note's speech input.
        setupListeners()
    }

    // Looks up a view of the layout and fails when it is missing.
    private fun requireView(root: View, id: Int): View =
        ViewUtils2.findChildViewById(root, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id)
            )

    /**
     * The caller supplies both outcomes: with a chosen client, onSuccess runs immediately;
     * otherwise a patient is created first, and onFailure runs on a blank name or when creation
     * fails.
     */
    fun validateAndRun(
        onSuccess: Runnable,
        onFailure: Runnable
    ) {
        if (client == null) {
            // The text is trimmed first, so a name of only spaces counts as empty and puts an
            // error on the field.
            if (binding.editTextClientName.text == null ||
                binding.editTextClientName.text.toString().trim().isEmpty()
            ) {
                binding.editTextClientName.requestFocus()
                binding.editTextClientName.setSelection(0)
                binding.editTextClientName.setError(
                    getString(
                        R.string.app_no_profiles
                    )
                )
                onFailure.run()
                return
            }
            // The name and phone are passed untrimmed; only the emptiness test uses the trimmed
            // form.
            val name = binding.editTextClientName.text.toString()
            val phone = binding.editTextClientPhone.text.toString()
            val success = MultiCallback(
                2,
                this,
                onSuccess
            )
            val error = DispatchConsumer(
                0,
                this,
                onFailure
            ) as java.util.function.Consumer<String?>
            // null is passed as the third argument and a fixed LocalDate as the fourth; success is
            // wrapped in MultiCallback and failure in DispatchConsumer.
            createPatient(
                name,
                phone,
                null,
                LocalDate.of(1900, 6, 15),
                success,
                error
            )
        } else {
            onSuccess.run()
        }
    }

    /**
     * Only the appointment date and start time pickers carry callbacks; the end time and the
     * reminder date and time pickers get none.
     */
    fun setupListeners() {
        startSpeechRecognition(
            this,
            adapterHelper,
            binding.editTextNote,
            binding.imageViewActionNote
        )
        binding.linearLayoutClientName.setOnClickListener(
            AppointmentClickListener(
                this,
                0
            )
        )
        DateTimeFields.pickDateOnTap(
            supportFragmentManager,
            binding.imageLabelAppointmentDate,
            AppointmentCallback(
                this,
                3
            )
        )
        DateTimeFields.pickTimeOnTap(
            supportFragmentManager,
            binding.imageLabelAppointmentStartTime,
            AppointmentCallback(
                this,
                4
            )
        )
        DateTimeFields.pickTimeOnTap(
            supportFragmentManager,
            binding.imageLabelAppointmentEndTime,
            null
        )
        DateTimeFields.pickDateOnTap(
            supportFragmentManager,
            binding.imageLabelNotificationDate,
            null
        )
        DateTimeFields.pickTimeOnTap(
            supportFragmentManager,
            binding.imageLabelNotificationTime,
            null
        )
        // Toggling the switch goes to CheckedChangeHandler with code 0.
        binding.switchNotification.setOnCheckedChangeListener(
            CheckedChangeHandler(this, 0)
        )
        binding.linearLayoutAppointmentColor.setOnClickListener(
            AppointmentClickListener(
                this,
                1
            )
        )
        binding.textViewMaster.setOnClickListener(
            AppointmentClickListener(
                this,
                2
            )
        )
    }

    /**
     * A null master clears both the stored id and the shown name.
     */
    fun setMaster(master: UserRecord?) {
        if (master != null) {
            masterUuid = master.id
            binding.textViewMaster.setText(master.name)
        } else {
            masterUuid = null
            binding.textViewMaster.setText("")
        }
    }

    /**
     * With no client, the patients reference is observed with AppointmentCallback code 8; with a
     * client, the name and phone fields stop taking focus or clicks.
     */
    fun loadDoctorsOrLockFields() {
        if (client == null) {
            val dao = ModelFactory(
                0x000016
            )
            observeQuery(
                dao,
                patientsRef,
                null,
                AppointmentCallback(
                    this,
                    8
                )
            )
        } else {
            hideKeyboard()
            binding.editTextClientName.isFocusable = false
            binding.editTextClientName.isFocusableInTouchMode = false
            binding.editTextClientName.isClickable = false
            binding.editTextClientPhone.isFocusable = false
            binding.editTextClientPhone.isFocusableInTouchMode = false
            binding.editTextClientPhone.isClickable = false
        }
    }

    /**
     * The reminder defaults to 15 minutes before the start shown on screen, for example 10:30
     * gives 10:15, and 00:10 gives 23:55 on the previous day because LocalDateTime.minusMinutes
     * crosses midnight. It throws if the labels do not yield a date-time.
     */
    fun setNotificationDefaultTime(isChecked: Boolean) {
        val st = DateTimeFields.shownDateTime(
            binding.imageLabelAppointmentDate,
            binding.imageLabelAppointmentStartTime
        )
        updateNotificationDateTime(
            isChecked,
            st!!.minusMinutes(15)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(
            R.menu.menu_single_save,
            menu
        )
        // Returning true makes the single save item show.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With saving disabled the save item falls through to super and nothing is stored.
        if (!isSaveEnabled) {
            return super.onOptionsItemSelected(item)
        }
        if (item.itemId == R.id.action_save) {
            // Saving runs only through runIfActive (the licence check), which receives the save
            // action as its runnable.
            runIfActive(
                AppointmentRunnable(
                    this,
                    0
                )
            )
        }
        // super is also called after a save request, so the item is not reported as consumed here.
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        // Forwards the result so the speech input set up in setupListeners can continue once
        // permission is granted.
        adapterHelper.onRequestPermissionsResult(
            requestCode,
            grantResults
        )
    }

    override fun onResume() {
        super.onResume()
        updateClientFields()
    }

    override fun onSupportNavigateUp(): Boolean {
        // appointment may still be null here, for example on a new appointment; it is passed as
        // is.
        ImagePickerContract.returnResult(
            this,
            appointment
        )
        finish()
        return true
    }

    fun hideKeyboard() {
        // Nothing happens when no view has focus, since the window token comes from the focused
        // view.
        val v = this.currentFocus
        if (v != null) {
            val imm = getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(
                v.windowToken,
                0
            )
        }
    }

    companion object {
        const val REQUEST_NONE = 0

        /**
         * With CLEAR_TOP and SINGLE_TOP, an instance already in the task is reused: activities
         * above it are closed, and it receives the intent through onNewIntent instead of a new
         * onCreate.
         */
        @JvmStatic
        fun createIntent(
            context: Context?,
            appointmentUuid: String?,
            startDate: Long?
        ): Intent {
            val intent = Intent(
                context,
                AppointmentActivity::class.java
            )
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            // The id is stored even when null; onCreate treats a null or blank id as a new
            // appointment.
            intent.putExtra(
                "PROPERTY_APPOINTMENT_UUID",
                appointmentUuid
            )
            // When startDate is non-null it is stored as a primitive long, matching getLongExtra
            // in onCreate; when null the extra is left out and onCreate uses the current time.
            if (startDate != null) {
                intent.putExtra(
                    "PROPERTY_SELECTED_APPOINTMENT_TIME",
                    startDate
                )
            }
            return intent
        }
    }
}
