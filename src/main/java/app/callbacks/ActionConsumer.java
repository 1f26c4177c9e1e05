/*
 * Holds one side effect per kind, fixed at construction. accept casts its argument to the type
 * that kind expects and acts on it: it deletes a local file, deletes a user photo from storage,
 * removes a database node, shows or hides a text view, or blanks a user record's password. An
 * argument of the wrong type for the kind throws ClassCastException.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;

import app.callbacks2.PhotoStorage;
import app.sync.dto.UserRecord;

import java.io.File;
import java.util.function.Consumer;

public final class ActionConsumer implements Consumer {
    /**
     * Kinds 0 to 8 have their own branches. Any other value falls to the default branch, which
     * expects a UserRecord.
     */
    public final int kind; public ActionConsumer(int kind) { this.kind = kind; }
    @Override public final void accept(Object t) {
        switch (kind) {
            case 0: ((File) t).delete(); break;
            case 1: ((File) t).delete(); break;
            // A null or empty id skips the storage call. Otherwise ".jpg" is appended, so id "abc"
            // deletes the reference "abc.jpg".
            case 2: if (t != null && !((String) t).isEmpty()) PhotoStorage.getUserPhotoReference(((String) t) + ".jpg").delete(); break;
            case 3: ((DataSnapshot) t).getRef().removeValue(); break;
            case 4: String mg = (String) t; break;
            case 5: View mv = (TextView) t; mv.setVisibility(View.VISIBLE); break;
            case 6: View gv = (TextView) t; gv.setVisibility(View.GONE); break;
            case 7: ((File) t).delete(); break;
            case 8: String s = (String) t; break;
            // Clears the password field in place on the passed record. Nothing is written anywhere
            // else here.
            default: ((UserRecord) t).password = ""; break;
        }
    }
    /**
     * Every kind delegates to the interface default, so andThen runs this accept and then
     * x.accept.
     */
    @Override public final Consumer andThen(Consumer x) { switch (kind) { case 0:return Consumer.super.andThen(x);case 1:return Consumer.super.andThen(x);case 2:return Consumer.super.andThen(x);case 3:return Consumer.super.andThen(x);case 4:return Consumer.super.andThen(x);case 5:return Consumer.super.andThen(x);case 6:return Consumer.super.andThen(x);case 7:return Consumer.super.andThen(x);case 8:return Consumer.super.andThen(x);default:return Consumer.super.andThen(x);} }
}
