/*
 * Handles one SpeechRecognizer session for a note field. The button is shown pressed from
 * onReadyForSpeech until end of speech, an error or results arrive. onResults takes the match at
 * index 0 and appends it to the trimmed field text with one space. It then puts the cursor at the
 * end of the text. The remaining callbacks do nothing.
 */
package helpers;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;

// Speech input of a note field: the button is shown pressed while listening, and the best match
// is appended to the field's text.
public final class SpeechResultListener implements RecognitionListener {
    public final EditText input;
    public final ImageView button;

    public SpeechResultListener(EditText input, ImageView button) {
        this.input = input;
        this.button = button;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        button.setPressed(true);
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        button.setPressed(false);
    }

    @Override
    public void onError(int error) {
        button.setPressed(false);
    }

    @Override
    public void onResults(Bundle results) {
        button.setPressed(false);
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // With no matches the field text is left unchanged.
        if (matches == null || matches.isEmpty()) return;
        String text = input.getText().toString().trim();
        // For example, "tooth pain " plus the match "left side" gives "tooth pain left side". An
        // empty field takes the match alone.
        input.setText(text.isEmpty() ? matches.get(0) : text + " " + matches.get(0));
        input.setSelection(input.getText().length());
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
