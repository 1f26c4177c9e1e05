/*
 * Applies the seek bar's value as both the shape size and the eraser size, once the user lets go
 * of the bar; nothing happens while dragging.
 */
package app.ui.handlers;

import android.widget.SeekBar;

import com.GarlaZo.identist.ui.PhotoEditorActivity;


public final class PhotoEditorSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final PhotoEditorActivity activity;

    public PhotoEditorSeekListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z10) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int i = PhotoEditorActivity.DEFAULT;
        PhotoEditorActivity activity = this.activity;
        activity.getClass();
        int progress = seekBar.getProgress();
        // maps the bar onto a brush size from 5 to 130
        float max = ((125.0f / seekBar.getMax()) * progress) + 5.0f;
        // The same value sets the shape size and the eraser size, so the two stay equal.
        activity.shapeBuilder.withShapeSize(max);
        activity.photoEditor.setBrushEraserSize(max);
    }
}
