/*
 * Check-change listener that ignores every event; its callback only reads a constant.
 */
package app.ui.handlers;

import android.widget.CompoundButton;

import com.GarlaZo.identist.ui.ClientInfoActivity;

public final class NoOpCheckedListener implements CompoundButton.OnCheckedChangeListener {
  @Override
  public final void onCheckedChanged(CompoundButton compoundButton, boolean bl) {
    int i = ClientInfoActivity.DEFAULT_ID;
  }
}
