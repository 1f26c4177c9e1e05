/*
 * Receives a login result and opens the main screen only for a non-null user with a non-empty id.
 * Any other result is ignored, which leaves the welcome screen in place.
 */
package app.callbacks;

import com.GarlaZo.identist.WelcomeActivity;

import app.sync.dto.UserRecord;

public final class WelcomeResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final WelcomeActivity activity;
    public final int mode;

    public WelcomeResultCallback(WelcomeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object input) {
        UserRecord user = (UserRecord) input;
        if (user != null) {
            String id = user.id;
            if (id != null && !id.isEmpty()) {
                activity.finishLoginAndOpenMain();
            }
        }
    }
}
