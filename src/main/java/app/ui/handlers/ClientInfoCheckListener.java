/*
 * Forwards a check-state change to the client info activity: kind 0 calls onFirstOptionChecked,
 * and any other kind calls onSecondOptionChecked. In both cases the new checked state is passed on
 * unchanged and the button itself is ignored.
 */
package app.ui.handlers;

import android.widget.CompoundButton;

import com.GarlaZo.identist.ui.ClientInfoActivity;

public final class ClientInfoCheckListener implements CompoundButton.OnCheckedChangeListener {
  public final int kind;
  public final ClientInfoActivity activity;

  public ClientInfoCheckListener(ClientInfoActivity clientInfoActivity, int n) {
    this.kind = n;
    this.activity = clientInfoActivity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
    ClientInfoActivity clientInfoActivity = this.activity;
    // Kind 0 falls out of the switch to the first-option call below.
    switch (this.kind) {
      default: {
        int i = ClientInfoActivity.DEFAULT_ID;
        clientInfoActivity.onSecondOptionChecked(bl);
        return;
      }
      case 0: 
    }
    int i = ClientInfoActivity.DEFAULT_ID;
    clientInfoActivity.onFirstOptionChecked(bl);
  }
}
