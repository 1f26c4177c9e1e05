// View binding of activity_photo_editor.xml: the photo with its drawing layer, brush size and the tools.
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.GarlaZo.identist.R;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * Can be built only through inflate, because the constructor is private. The root is kept as a
 * plain View, so no cast can fail on it.
 */
public final class PhotoEditorBinding implements ViewBinding {
    public final View rootView;
    public final PhotoEditorView photoEditorView;
    public final ProgressBar progressBar;
    public final SeekBar brushSizeSeekBar;
    /**
     * Undo, redo, brush, text and eraser are plain TextViews. They act as tools only through
     * listeners the caller attaches.
     */
    public final TextView textViewUndo;
    public final TextView textViewRedo;
    public final TextView textViewBrush;
    public final TextView textViewText;
    public final TextView textViewEraser;

    /**
     * Looks each view up once by id. An id missing from the layout leaves that field null, and a
     * view of another class throws ClassCastException.
     */
    private PhotoEditorBinding(View rootView) {
        this.rootView = rootView;
        photoEditorView = rootView.findViewById(R.id.photoEditorView);
        progressBar = rootView.findViewById(R.id.progressBar);
        brushSizeSeekBar = rootView.findViewById(R.id.brushSizeSeekBar);
        textViewUndo = rootView.findViewById(R.id.textViewUndo);
        textViewRedo = rootView.findViewById(R.id.textViewRedo);
        textViewBrush = rootView.findViewById(R.id.textViewBrush);
        textViewText = rootView.findViewById(R.id.textViewText);
        textViewEraser = rootView.findViewById(R.id.textViewEraser);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must attach getRoot itself.
     */
    public static PhotoEditorBinding inflate(LayoutInflater inflater) {
        return new PhotoEditorBinding(inflater.inflate(R.layout.activity_photo_editor, null, false));
    }

    /**
     * Returns the inflated root unchanged.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
