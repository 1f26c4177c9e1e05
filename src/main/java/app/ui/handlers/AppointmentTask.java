/*
 * Runnable that performs one of two actions on an appointments fragment, chosen by kind. Kind 0
 * makes the fragment's adapter start listening to the events node, filtered by the selected doctor
 * when one is set. Every other kind launches the appointment screen through the fragment's result
 * launcher, passing null for both intent arguments.
 */
package app.ui.handlers;

import android.content.Intent;

import com.GarlaZo.identist.ui.AppointmentActivity;

import app.callbacks.ModelFactory;
import app.listing.DetailRecord;
import app.callbacks2.DatabaseRefs;

public final class AppointmentTask implements Runnable {
  public final int kind;
  public final AppointmentsFragment fragment;

  public AppointmentTask(AppointmentsFragment appointmentsFragment, int n) {
    this.kind = n;
    this.fragment = appointmentsFragment;
  }

  @Override
  public final void run() {
    AppointmentsFragment appointmentsFragment = this.fragment;
    // Kind 0 falls out of the switch to the listening code below; the default branch returns
    // early.
    switch (this.kind) {
      default: {
        int i = AppointmentsFragment.DEFAULT_ID;
        Intent intent = AppointmentActivity.createIntent(appointmentsFragment.getActivity(), null, null);
        appointmentsFragment.appointmentLauncher.launch(intent);
        return;
      }
      case 0: 
    }
    DetailRecord detailRecord = appointmentsFragment.adapter;
    ModelFactory modelFactory = new ModelFactory(28);
    String doctorUuid = appointmentsFragment.viewModel.selectedId;
    // A null or empty selected id means no filter, so the whole events node is used. Otherwise
    // events are ordered by doctor_uuid and matched to that id.
    detailRecord.startListening(modelFactory, doctorUuid != null && !doctorUuid.isEmpty() ? DatabaseRefs.getChildReference("events").orderByChild("doctor_uuid").equalTo(doctorUuid) : DatabaseRefs.getChildReference("events"));
  }
}
