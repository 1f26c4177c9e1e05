package app.dialogs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;

import app.callbacks2.DatabaseRefs;

import com.GarlaZo.identist.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

/**
 * The app's dialogs: material alert dialogs, list pickers and the date picker in the app's colours.
 */
public final class DialogUtils {

    public static MaterialAlertDialogBuilder createDialogBuilder(Context context) {
        return new MaterialAlertDialogBuilder(context);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /** Shows the picker's rows; the picker's listener is given the dialog to close it. */
    public static AlertDialog showPicker(Context context, ListAdapter picker) {
        return createDialogBuilder(context).setAdapter(picker, null).show();
    }

    /** The dark theme and accent colour follow the app's night mode. */
    public static void configure(Context context, DatePickerDialog dialog) {
        if (DatabaseRefs.isNightMode(context)) {
            dialog.setThemeDark(true);
            dialog.setAccentColor(context.getColor(R.color.primaryBackgroundColor));
        } else {
            dialog.setAccentColor(context.getColor(R.color.primaryColor));
        }
    }

    /** Every row of the adapter, one under the other (for a dialog that scrolls them). */
    public static LinearLayout buildListView(Context context, Adapter adapter) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            list.addView(adapter.getView(i, null, list));
        }
        return list;
    }

    public static ScrollView wrapInScrollView(Context context, View view) {
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(view);
        return scrollView;
    }
}
