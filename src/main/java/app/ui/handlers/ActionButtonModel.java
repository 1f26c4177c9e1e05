/*
 * Holds what one action button needs: an icon and a label resolved from resource ids against a
 * context and its theme, an optional resolved colour, and a click listener. The constructor
 * resolves every id once, so the public fields hold ready values. The two factories cover the
 * common cases: a button with no colour, and a delete button with a fixed basket icon, delete
 * label and error colour.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.GarlaZo.identist.R;

import androidx.core.content.res.ResourcesCompat;

public final class ActionButtonModel {
  public final String label;
  public final Drawable icon;
  public final View.OnClickListener listener;
  public final Integer color;

  /**
   * resourceId is the drawable and resourceId2 the string; both are resolved with the context's
   * theme before any field is set.
   */
  public ActionButtonModel(Context context, int resourceId, int resourceId2, Integer colorId, View.OnClickListener onClickListener2) {
    Integer n2;
    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), resourceId, context.getTheme());
    String label2 = context.getString(resourceId2);
    // A null colour id leaves color null, and createTextButton relies on this. Otherwise the id is
    // unboxed and resolved to a colour int.
    if (colorId == null) {
      n2 = null;
    } else {
      int color2 = colorId;
      n2 = ResourcesCompat.getColor(context.getResources(), color2, context.getTheme());
    }
    this.icon = drawable;
    this.label = label2;
    this.color = n2;
    this.listener = onClickListener2;
  }

  public static ActionButtonModel createTextButton(Context context, int resourceId, int resourceId2, View.OnClickListener onClickListener) {
    return new ActionButtonModel(context, resourceId, resourceId2, null, onClickListener);
  }

  /**
   * All three resources are fixed here, so callers supply only the activity and the listener.
   */
  public static ActionButtonModel createDeleteButton(androidx.fragment.app.FragmentActivity activity, View.OnClickListener onClickListener) {
    return new ActionButtonModel(activity, R.drawable.basket, R.string.app_delete, R.color.errorColor, onClickListener);
  }
}
