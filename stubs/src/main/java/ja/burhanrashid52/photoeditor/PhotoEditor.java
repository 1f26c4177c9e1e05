// Replaces PhotoEditor's PhotoEditor (ja.burhanrashid52.photoeditor): brush, eraser, texts,
// undo/redo and saving of a PhotoEditorView. Texts are dragged with one finger; no pinch, no
// filters, no emoji or stickers.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;

public class PhotoEditor {
    private final Context context;
    private final PhotoEditorView editorView;
    private final PhotoEditorView.DrawingView drawingView;
    /** Lines (PhotoEditorView.Stroke) and texts (View) in the order they were added. */
    private final List<Object> layers = new ArrayList<>();
    private final Stack<Object> redoLayers = new Stack<>();
    private ShapeBuilder shapeBuilder = new ShapeBuilder();
    private float eraserSize = 50f;
    private boolean drawing;
    private boolean eraser;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        editorView = builder.photoEditorView;
        drawingView = editorView.drawingView;
        drawingView.editor = this;
    }

    public interface OnSaveListener {
        void onSuccess(String imagePath);

        void onFailure(Exception exception);
    }

    public void setBrushDrawingMode(boolean brushDrawingMode) {
        drawing = brushDrawingMode;
        eraser = false;
    }

    public boolean getBrushDrawableMode() { return drawing; }

    /** The builder is kept, so later changes to its size or colour apply to the next line. */
    public void setShape(ShapeBuilder shapeBuilder) { this.shapeBuilder = shapeBuilder; }

    public void setBrushEraserSize(float brushEraserSize) { eraserSize = brushEraserSize; }

    public void brushEraser() {
        drawing = true;
        eraser = true;
    }

    /** The paint of a line that starts now. */
    Paint newBrush() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(shapeBuilder.getShapeColor());
        paint.setStrokeWidth(eraser ? eraserSize : shapeBuilder.getShapeSize());
        if (eraser) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    /** Adds a text in the middle of the photo; it can then be dragged. Drawing stops. */
    public void addText(String text, int colorCodeTextView) {
        setBrushDrawingMode(false);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(colorCodeTextView);
        textView.setTextSize(24f);
        textView.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(params);
        addLayer(textView);
    }

    void addLayer(Object layer) {
        redoLayers.clear();
        show(layer, true);
        layers.add(layer);
    }

    private void show(Object layer, boolean shown) {
        if (layer instanceof View) {
            if (shown) editorView.addView((View) layer); else editorView.removeView((View) layer);
        } else if (shown) {
            drawingView.strokes.add((PhotoEditorView.Stroke) layer);
        } else {
            drawingView.strokes.remove(layer);
        }
        drawingView.invalidate();
    }

    /** Takes back the last line or text; false when there is none. */
    public boolean undo() {
        if (layers.isEmpty()) return false;
        Object layer = layers.remove(layers.size() - 1);
        show(layer, false);
        redoLayers.push(layer);
        return true;
    }

    /** Puts back the last line or text undone; false when there is none. */
    public boolean redo() {
        if (redoLayers.isEmpty()) return false;
        Object layer = redoLayers.pop();
        show(layer, true);
        layers.add(layer);
        return true;
    }

    public void clearAllViews() {
        while (!layers.isEmpty()) show(layers.remove(layers.size() - 1), false);
        redoLayers.clear();
    }

    /** Draws the photo with its lines and texts into a bitmap and writes it to imagePath. */
    public void saveAsFile(String imagePath, SaveSettings saveSettings, OnSaveListener onSaveListener) {
        // This stub draws, compresses and writes the file on the calling thread before calling the
        // listener, while the library does the saving in a background task.
        try {
            Bitmap bitmap = Bitmap.createBitmap(editorView.getWidth(), editorView.getHeight(), Bitmap.Config.ARGB_8888);
            editorView.draw(new Canvas(bitmap));
            if (saveSettings.isTransparencyEnabled()) bitmap = removeTransparentBorder(bitmap);
            try (FileOutputStream out = new FileOutputStream(imagePath)) {
                if (!bitmap.compress(saveSettings.getCompressFormat(), saveSettings.getCompressQuality(), out)) {
                    throw new java.io.IOException("Could not write " + imagePath);
                }
            }
            if (saveSettings.isClearViewsEnabled()) clearAllViews();
            onSaveListener.onSuccess(imagePath);
        } catch (Exception e) {
            onSaveListener.onFailure(e);
        }
    }

    private static Bitmap removeTransparentBorder(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(pixels[y * w + x]) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return right < 0 ? bitmap : Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView photoEditorView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.photoEditorView = photoEditorView;
        }

        public PhotoEditor build() { return new PhotoEditor(this); }
    }
}
