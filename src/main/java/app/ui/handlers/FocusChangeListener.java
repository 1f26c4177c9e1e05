package app.ui.handlers;

import android.view.View;
import android.widget.EditText;

import com.google.android.material.internal.ViewUtils;

// Modes 0 and 1 move the cursor to the end of a focused field; other modes hand the keyboard off once none of the given fields has focus.
public final class FocusChangeListener implements View.OnFocusChangeListener {

    public final int mode;
    public final Object target;

    /**
     * The target is an EditText for modes 0 and 1 and an EditText[] otherwise. Any other type
     * throws ClassCastException on a focus change.
     */
    public FocusChangeListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    } @Override public final void onFocusChange(View v, boolean hasFocus) { final int mode = this.mode; final Object f0 = this.target; switch (mode) {
        // The cursor moves past the last character on gaining focus; losing focus leaves the
        // selection as it is.
        case 0:  final EditText et = (EditText) f0;if (hasFocus) et.setSelection(et.length());
                                                                  break;
        case 1:  final EditText et2 = (EditText) f0;if (hasFocus) et2.setSelection(et2.length());

                                                                  break;
        // If any field still has focus, nothing more happens; ViewUtils.e is called only when none
        // of them does.
        default:  final EditText[] edits = (EditText[]) f0;for (EditText edit : edits) if (edit.hasFocus()) return;
                                ((android.view.inputmethod.InputMethodManager) v.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);

        }}
}
