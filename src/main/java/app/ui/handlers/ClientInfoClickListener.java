/*
 * Click listener that forwards a click to one of three static handlers on the client info
 * activity, picked by kind. The clicked view is ignored; only the activity is passed on.
 */
package app.ui.handlers;

import android.view.View;

import com.GarlaZo.identist.ui.ClientInfoActivity;

public final class ClientInfoClickListener implements View.OnClickListener {
  public final int kind;
  public final ClientInfoActivity activity;

  public ClientInfoClickListener(ClientInfoActivity clientInfoActivity, int n) {
    this.kind = n;
    this.activity = clientInfoActivity;
  }

  @Override
  public final void onClick(View view) {
    ClientInfoActivity clientInfoActivity = this.activity;
    // Kinds 0 and 1 reach onFirstFieldClick, with 0 falling out of the switch. Kinds 2 and 3 reach
    // onSecondFieldClick. Kinds 4 and 5 and every other value reach onThirdFieldClick.
    switch (this.kind) {
      default: {
        ClientInfoActivity.onThirdFieldClick(clientInfoActivity);
        return;
      }
      case 5: {
        ClientInfoActivity.onThirdFieldClick(clientInfoActivity);
        return;
      }
      case 4: {
        ClientInfoActivity.onThirdFieldClick(clientInfoActivity);
        return;
      }
      case 3: {
        ClientInfoActivity.onSecondFieldClick(clientInfoActivity);
        return;
      }
      case 2: {
        ClientInfoActivity.onSecondFieldClick(clientInfoActivity);
        return;
      }
      case 1: {
        ClientInfoActivity.onFirstFieldClick(clientInfoActivity);
        return;
      }
      case 0: 
    }
    ClientInfoActivity.onFirstFieldClick(clientInfoActivity);
  }
}
