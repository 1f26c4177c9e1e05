package app.ui.handlers;

import android.view.View;
import android.widget.EditText;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.PhotoEditorActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;




/**
 * Mode 0 undoes, 1 redoes, 2 selects the brush, 3 opens a dialog with a text field, and any other
 * value selects the eraser.
 */
public final class PhotoEditorClickListener implements View.OnClickListener {
    public final int mode;
    public final PhotoEditorActivity activity;

    public PhotoEditorClickListener(PhotoEditorActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        PhotoEditorActivity activity = this.activity;
        switch (i) {
            case 0:
                // undo
                activity.photoEditor.undo();
                return;
            case 1:
                // redo
                activity.photoEditor.redo();
                return;
            case 2:
                // The brush is switched out of eraser mode before the shape is applied.
                activity.photoEditor.setBrushDrawingMode(true);
                activity.photoEditor.setShape(activity.shapeBuilder);
                return;
            case 3:
                int i2 = PhotoEditorActivity.DEFAULT;
                activity.getClass();
                EditText editText = new EditText(activity);
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(activity);
                // The dialog holds a new EditText. The app_yes action adds what was typed as a text in the
                // brush colour.
                materialAlertDialogBuilder.setView(editText);
                materialAlertDialogBuilder.setPositiveButton(R.string.app_yes, (dialog, which) -> activity.photoEditor.addText(editText.getText().toString(), activity.brushColor));
                materialAlertDialogBuilder.show();
                return;
            default:
                // Eraser keeps drawing on and erases the lines under the finger.
                activity.photoEditor.brushEraser();
                return;
        }
    }
}
