/*
 * Callback that receives a single string result.
 */
package app.ui.handlers;

public interface TextResultListener {
    void onResult(String message);
}
