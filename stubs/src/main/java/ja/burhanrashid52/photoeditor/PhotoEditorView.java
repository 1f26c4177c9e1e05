// Replaces PhotoEditor's PhotoEditorView (ja.burhanrashid52.photoeditor): the photo (an
// ImageView) with a transparent drawing layer over it; texts are added as children.
package ja.burhanrashid52.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class PhotoEditorView extends RelativeLayout {
    private final ImageView source;
    final DrawingView drawingView;

    public PhotoEditorView(Context context) {
        this(context, null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub passes the attributes to RelativeLayout only, while the library also reads its
     * photo_src attribute to set the source image.
     */
    public PhotoEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        source = new ImageView(context);
        addView(source, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        drawingView = new DrawingView(context);
        addView(drawingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getSource() { return source; }

    /** One brush or eraser line. */
    static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) { this.paint = paint; }
    }

    /** The layer the brush draws on; the eraser clears this layer only, never the photo. */
    static final class DrawingView extends View {
        final List<Stroke> strokes = new ArrayList<>();
        PhotoEditor editor;

        DrawingView(Context context) { super(context); }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(null, null);
            for (Stroke stroke : strokes) canvas.drawPath(stroke.path, stroke.paint);
            canvas.restoreToCount(layer);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (editor == null || !editor.getBrushDrawableMode()) return false;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    Stroke stroke = new Stroke(editor.newBrush());
                    stroke.path.moveTo(event.getX(), event.getY());
                    editor.addLayer(stroke);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!strokes.isEmpty()) strokes.get(strokes.size() - 1).path.lineTo(event.getX(), event.getY());
                    break;
            }
            invalidate();
            return true;
        }
    }
}
