/*
 * Item click listener for a list inside an alert dialog: it forwards each click to the wrapped
 * listener and then dismisses the dialog.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.GarlaZo.identist.ui.ImageLabelView;

import androidx.appcompat.app.AlertDialog;

public final class ItemClickDismisser implements AdapterView.OnItemClickListener {
  public final int kind;
  public final AdapterView.OnItemClickListener listener;
  public final AlertDialog dialog;

  public ItemClickDismisser(AdapterView.OnItemClickListener onItemClickListener, AlertDialog pickerResult, int n) {
    this.kind = n;
    this.listener = onItemClickListener;
    this.dialog = pickerResult;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
    AlertDialog dialog = this.dialog;
    // Both branches do the same thing. The wrapped listener runs first, while the dialog is still
    // showing, and the dismiss comes after it.
    switch (this.kind) {
      default: {
        this.listener.onItemClick(adapterView, view, n, l);
        dialog.dismiss();
        return;
      }
      case 0: 
    }
    AdapterView.OnItemClickListener onItemClickListener = this.listener;
    int i = ImageLabelView.DEFAULT_ID;
    onItemClickListener.onItemClick(adapterView, view, n, l);
    dialog.dismiss();
  }
}
