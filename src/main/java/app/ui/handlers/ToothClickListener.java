package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.GarlaZo.identist.BackgroundActivity;

/**
 * Click listeners that pass a fixed {@code value} on. {@code kind} picks the behaviour:
 * <ul>
 *   <li>{@link #KIND_BACKGROUND} — save the chosen background and finish (BackgroundActivity).</li>
 *   <li>{@link #KIND_ITEM_SELECT} — forward the position to the adapter's item listener.</li>
 *   <li>{@link #KIND_TOOL_CHANGE} — forward the color to the color picker.</li>
 *   <li>any other value — return the chosen type id as the activity result and finish.</li>
 * </ul>
 */
public final class ToothClickListener implements View.OnClickListener {

    public static final int KIND_BACKGROUND = 0;
    public static final int KIND_ITEM_SELECT = 1;
    private static final int KIND_TOOL_CHANGE = 2;

    public final int value;
    public final Object host;
    public final int kind;

    /**
     * Arguments come as value, kind, host. host must have the type that kind expects, or onClick
     * throws ClassCastException.
     */
    public ToothClickListener(int value, int kind, Object host) {
        this.kind = kind;
        this.host = host;
        this.value = value;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case KIND_BACKGROUND: {
                BackgroundActivity activity = (BackgroundActivity) host;
                SharedPreferences.Editor editor = activity.preferences.edit();
                // Saved under "fon". apply() queues the write before finish(), so it is not lost
                // when the activity closes.
                editor.putInt("fon", value);
                editor.apply();
                activity.finish();
                return;
            }
            case KIND_ITEM_SELECT:
                ((ExaminationSelectionHandler) ((ToothColorAdapter) host).filter).onItemClick(value);
                return;
            case KIND_TOOL_CHANGE:
                ((ColorSwatchAdapter) host).colorListener.applyColor(value);
                return;
            default: {
                Intent intent = new Intent();
                // The caller reads the chosen id from "type_id" with RESULT_OK.
                intent.putExtra("type_id", value);
                Activity activity = (Activity) host;
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
        }
    }
}
