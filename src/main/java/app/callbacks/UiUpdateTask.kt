/*
 * A Runnable that applies one of two screen updates, chosen by mode. With 0 it toggles
 * WelcomeActivity between its loading logo and its login form; any other value saves an
 * AppointmentActivity's record and event, then finishes that activity. The target must be the
 * activity type that mode selects, or the cast throws ClassCastException. flag means "show
 * loading" in mode 0 and "update an existing event" otherwise.
 */
package app.callbacks

import android.view.View
import app.dispatch.ScreenHost
import app.ui.handlers.AppointmentCallback
import com.GarlaZo.identist.R
import com.GarlaZo.identist.WelcomeActivity
import com.GarlaZo.identist.ui.AppointmentActivity
import com.bumptech.glide.Glide
import java.time.LocalDateTime

/** Runs UI updates on activities. */
class UiUpdateTask(
    val target: ScreenHost,
    val flag: Boolean,
    val mode: Int
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                val welcome = target as WelcomeActivity
                if (flag) {
                    welcome.binding.linearLayoutLogin.visibility = View.INVISIBLE
                    welcome.binding.linearLayoutMode.visibility = View.INVISIBLE
                    welcome.binding.imageViewProgress.visibility = View.VISIBLE

                    // Animated loading logo, falling back to the static logo
                    Glide.with(welcome)
                        .asGif()
                        .load(R.drawable.logo_load)
                        .error(R.drawable.logo)
                        .into(welcome.binding.imageViewProgress)
                } else {
                    welcome.binding.linearLayoutLogin.visibility = View.VISIBLE
                    welcome.binding.linearLayoutMode.visibility = View.VISIBLE
                    // Resetting to the static logo before hiding the view drops the GIF that the
                    // other branch loaded.
                    welcome.binding.imageViewProgress.setImageResource(R.drawable.logo)
                    welcome.binding.imageViewProgress.visibility = View.INVISIBLE
                }
                // Runs after both branches and passes the activity's current mode back to setMode.
                welcome.setMode(welcome.mode)
            }
            else -> {
                val appointment = target as AppointmentActivity
                // When no client is set, nothing is saved, written or returned, and the screen
                // stays open.
                if (appointment.client != null) {
                    com.bumptech.glide.saveRecord(
                        appointment.eventsRef,
                        appointment.appointmentUuid,
                        AppointmentCallback(appointment, 0)
                    )

                    if (appointment.client != null) {
                        appointment.loadDoctorsOrLockFields()
                    }

                    val eventItem = appointment.appointment
                    if (eventItem != null) {
                        // With flag false, eventItem is written through helper as a new event;
                        // with true, the stored event is updated by uuid, and a null clientName is
                        // sent as an empty string.
                        if (!flag) {
                            appointment.helper.writeEvent(eventItem)
                        } else {
                            val helper = appointment.helper
                            // Any exception from updateEvent is swallowed, so the result is still
                            // returned and the activity still finishes.
                            try {
                                helper.updateEvent(
                                    eventItem.uuid,
                                    LocalDateTime.of(eventItem.eventDate, eventItem.startTime),
                                    LocalDateTime.of(eventItem.eventDate, eventItem.endTime),
                                    eventItem.clientName ?: "",
                                    eventItem.note
                                )
                            } catch (ignored: Exception) { }
                        }
                    }

                    // Returns the appointment with code 101, which ImagePickerContract's kind 0
                    // parser needs before it will resolve it.
                    ImagePickerContract.returnResult(appointment, appointment.appointment)
                    appointment.finish()
                }
            }
        }
    }
}
