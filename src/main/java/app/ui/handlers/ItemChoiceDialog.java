/*
 * Base dialog fragment with a static helper that builds a list dialog of action buttons.
 */
package app.ui.handlers;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public abstract class ItemChoiceDialog
extends androidx.fragment.app.DialogFragment {
  public static final int DEFAULT_CODE = 0;

  /**
   * Returns the builder unshown, so callers can add more before showing it. The title is empty,
   * and a row tap goes to DialogClickListener kind 1, which holds the same adapter.
   */
  public static MaterialAlertDialogBuilder buildChoiceDialog(Context context, ActionButtonModel ... models) {
    ActionListAdapter adapter = new ActionListAdapter(models);
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
    builder.setTitle("");
    builder.setAdapter(adapter, new DialogClickListener(adapter, 1));
    return builder;
  }
}
