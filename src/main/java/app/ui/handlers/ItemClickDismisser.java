package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.GarlaZo.identist.ui.ImageLabelView;

import app.dispatch.PickerResult;

/**
 * Forwards the item click, then dismisses the dialog. Both kinds behave the same.
 */
public final class ItemClickDismisser implements AdapterView.OnItemClickListener {
  public final int kind;
  public final AdapterView.OnItemClickListener listener;
  public final PickerResult dialog;

  public ItemClickDismisser(AdapterView.OnItemClickListener onItemClickListener, PickerResult pickerResult, int n) {
    this.kind = n;
    this.listener = onItemClickListener;
    this.dialog = pickerResult;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
    PickerResult dialog = this.dialog;
    switch (this.kind) {
      default: {
        // The listener runs before dismiss, so if it throws, the dialog stays open.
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
