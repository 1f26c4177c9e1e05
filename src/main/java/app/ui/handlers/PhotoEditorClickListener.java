package app.ui.handlers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.PhotoEditorActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

import app.drawing.BrushDrawingView;
import app.drawing.ViewCallback;
import app.drawing.ViewLayers;
import app.image2.MultiTaskHandler;
import app.license.DialogActionListener;
import app.text.StringFormatter;

import java.util.List;
import java.util.Stack;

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
                MultiTaskHandler multiTaskHandler = activity.photoEditor.layerManager;
                // Undo acts only when the layer list is non-empty. The top layer is the last entry
                // in views.
                if (((ViewLayers) multiTaskHandler.second).count() > 0) {
                    ViewLayers viewLayers = (ViewLayers) multiTaskHandler.second;
                    View view2 = (View) ((List) viewLayers.views).get(viewLayers.count() - 1);
                    // For a brush layer, the last stroke moves from undoStack to redoStack. The
                    // layer itself is then popped through the brush's callback.
                    if (view2 instanceof BrushDrawingView) {
                        BrushDrawingView brushDrawingView = (BrushDrawingView) view2;
                        Stack stack = brushDrawingView.undoStack;
                        if (!stack.empty()) {
                            brushDrawingView.redoStack.push(stack.pop());
                            brushDrawingView.invalidate();
                        }
                        ViewCallback viewCallback = brushDrawingView.callback;
                        if (viewCallback != null) {
                            MultiTaskHandler multiTaskHandler2 = (MultiTaskHandler) viewCallback;
                            if (((ViewLayers) multiTaskHandler2.second).count() > 0) {
                                ViewLayers viewLayers2 = (ViewLayers) multiTaskHandler2.second;
                                View view3 = (View) ((List) viewLayers2.views).remove(viewLayers2.count() - 1);
                                // A brush layer stays in the view tree. Only other layers are
                                // detached from the editor view, but every popped layer goes onto
                                // redoViews.
                                if (!(view3 instanceof BrushDrawingView)) {
                                    ((PhotoEditorView) multiTaskHandler2.first).removeView(view3);
                                }
                                ((Stack) ((ViewLayers) multiTaskHandler2.second).redoViews).push(view3);
                            }
                            StringFormatter.notifyChanged(multiTaskHandler2.third);
                        }
                        stack.empty();
                        return;
                    } else {
                        // A non-brush layer leaves both the list and its parent, and is kept on
                        // redoViews so redo can restore it.
                        ViewLayers viewLayers3 = (ViewLayers) multiTaskHandler.second;
                        View view4 = (View) ((List) viewLayers3.views).remove(viewLayers3.count() - 1);
                        ((ViewGroup) multiTaskHandler.first).removeView(view2);
                        ((Stack) ((ViewLayers) multiTaskHandler.second).redoViews).push(view2);
                        StringFormatter.notifyChanged(multiTaskHandler.third);
                    }
                }
                ((ViewLayers) multiTaskHandler.second).count();
                return;
            case 1:
                // redo
                MultiTaskHandler multiTaskHandler3 = activity.photoEditor.layerManager;
                // Redo acts only when redoViews is non-empty. The top entry is peeked here, not
                // popped.
                if (((Stack) ((ViewLayers) multiTaskHandler3.second).redoViews).size() > 0) {
                    ViewLayers viewLayers4 = (ViewLayers) multiTaskHandler3.second;
                    View view5 = (View) ((Stack) viewLayers4.redoViews).get(((Stack) viewLayers4.redoViews).size() - 1);
                    // For a brush layer, a stroke moves back from redoStack to undoStack and the
                    // view is passed to the callback's onViewAdded. redoViews itself is not popped
                    // on this path.
                    if (view5 instanceof BrushDrawingView) {
                        BrushDrawingView brushDrawingView2 = (BrushDrawingView) view5;
                        Stack stack2 = brushDrawingView2.redoStack;
                        if (!stack2.empty()) {
                            brushDrawingView2.undoStack.push(stack2.pop());
                            brushDrawingView2.invalidate();
                        }
                        ViewCallback viewCallback2 = brushDrawingView2.callback;
                        if (viewCallback2 != null) {
                            ((MultiTaskHandler) viewCallback2).onViewAdded(brushDrawingView2);
                        }
                        stack2.empty();
                        return;
                    } else {
                        // Other layers are popped, re-added to the parent and appended to views,
                        // so the next undo finds them on top again.
                        View view6 = (View) ((Stack) ((ViewLayers) multiTaskHandler3.second).redoViews).pop();
                        ((ViewGroup) multiTaskHandler3.first).addView(view5);
                        ((List) ((ViewLayers) multiTaskHandler3.second).views).add(view5);
                        view5.getTag();
                        StringFormatter.notifyChanged(multiTaskHandler3.third);
                    }
                }
                ((Stack) ((ViewLayers) multiTaskHandler3.second).redoViews).size();
                return;
            case 2:
                BrushDrawingView brushDrawingView3 = activity.photoEditor.brushView;
                if (brushDrawingView3 != null) {
                    // 0 is View.VISIBLE. The brush view is switched out of eraser mode and shown
                    // before the shape is applied; if brushView is null, only the shape is set.
                    brushDrawingView3.drawingMode = true;
                    brushDrawingView3.eraserMode = false;
                    brushDrawingView3.setVisibility(0);
                }
                activity.photoEditor.setShape(activity.shapeBuilder);
                return;
            case 3:
                int i2 = PhotoEditorActivity.DEFAULT;
                activity.getClass();
                EditText editText = new EditText(activity);
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(activity);
                // The dialog holds a new EditText. The app_yes action gets a DialogActionListener
                // with the same EditText, so it can read what was typed.
                materialAlertDialogBuilder.l(editText);
                materialAlertDialogBuilder.j(R.string.app_yes, new DialogActionListener(2, activity, editText));
                materialAlertDialogBuilder.f();
                return;
            default:
                BrushDrawingView brushDrawingView4 = activity.photoEditor.brushView;
                if (brushDrawingView4 != null) {
                    // Eraser keeps drawingMode on and sets eraserMode. Nothing happens when
                    // brushView is null.
                    brushDrawingView4.drawingMode = true;
                    brushDrawingView4.eraserMode = true;
                    return;
                }
                return;
        }
    }
}
