package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import app.callbacks.Constants;
import androidx.appcompat.app.AlertDialog;

import com.GarlaZo.identist.ui.TreatmentTypeActivity;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Обработчик выбора пункта в диалоге на экране типов лечения.
 * При {@code kind == 0} выбирает иконку, иначе передаёт выбранную позицию активити.
 * В обоих случаях закрывает диалог.
 */
public record TreatmentTypeItemClickListener(TreatmentTypeActivity activity, AlertDialog dialog, int kind) implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        switch (kind) {
            case (0) -> {
                // which indexes Constants.TREATMENT_ICONS, so it must be within that array's bounds. The
                // index is stored, not the resource id.
                activity.imageNum = which;// номер иконки из массива иконок
                int index = Constants.TREATMENT_ICONS[which];
                ((ShapeableImageView) activity.binding.iconView).setImageResource(index);
                // The dialog is dismissed in both branches, only after the choice has been
                // applied.
                dialog.dismiss();
            }
            default -> {
                activity.onTypeChosen(which);
                dialog.dismiss();
            }
        }

    }
}
