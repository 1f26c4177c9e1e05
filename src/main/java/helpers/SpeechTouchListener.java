/*
 * Turns touches on a view into push-to-talk for a SpeechRecognizer. A press goes through
 * PermissionHelper for RECORD_AUDIO and starts the recognizer with the stored intent from the
 * launcher's callback. A release or cancel stops it at once. The same recognizer and intent serve
 * every press.
 */
package helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;

import app.callbacks.ImageIntentLauncher;
import app.dispatch.PermissionHelper;

// Push-to-talk button: pressing starts the recognizer (after the microphone permission is
// granted), releasing stops it.
public final class SpeechTouchListener implements View.OnTouchListener {
    public final PermissionHelper permissionHelper;
    public final Activity activity;
    public final SpeechRecognizer recognizer;
    public final Intent intent;

    public SpeechTouchListener(PermissionHelper permissionHelper, Activity activity, SpeechRecognizer recognizer, Intent intent) {
        this.permissionHelper = permissionHelper;
        this.activity = activity;
        this.recognizer = recognizer;
        this.intent = intent;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The recognizer starts only when PermissionHelper calls launch(); if it calls
                // cancel() instead, nothing happens and the press is ignored.
                permissionHelper.request(activity, new ImageIntentLauncher() {
                    @Override
                    public void launch() {
                        recognizer.startListening(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                }, Manifest.permission.RECORD_AUDIO);
                // Returning true on the press keeps the rest of the gesture, including the later
                // up or cancel, coming to this listener.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stopping on CANCEL as well as UP ends listening when a parent takes the gesture
                // away. performClick keeps click and accessibility handling working, since onTouch
                // consumes the touch.
                recognizer.stopListening();
                view.performClick();
                return true;
            default:
                return false;
        }
    }
}
