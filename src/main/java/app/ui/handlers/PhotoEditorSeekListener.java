package app.ui.handlers;

import android.widget.SeekBar;

import com.GarlaZo.identist.ui.PhotoEditorActivity;

import app.drawing.BrushDrawingView;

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

    /**
     * The size is applied only when the touch ends. Progress changes while dragging are ignored.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int i = PhotoEditorActivity.DEFAULT;
        PhotoEditorActivity activity = this.activity;
        activity.getClass();
        int progress = seekBar.getProgress();
        // maps the bar onto a brush size from 5 to 130
        float max = ((125.0f / seekBar.getMax()) * progress) + 5.0f;
        BrushDrawingView brushDrawingView = activity.photoEditor.brushView;
        // The same size goes to the current shape builder and the eraser. Each step is skipped
        // when its target is null.
        if (brushDrawingView != null && brushDrawingView.getCurrentShapeBuilder() != null) {
            brushDrawingView.getCurrentShapeBuilder().size = max;
        }
        BrushDrawingView brushDrawingView2 = activity.photoEditor.brushView;
        if (brushDrawingView2 != null) {
            brushDrawingView2.setBrushEraserSize(max);
        }
    }
}
