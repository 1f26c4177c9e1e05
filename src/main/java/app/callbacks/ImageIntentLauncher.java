/*
 * Contract with one action to launch and one to cancel.
 */
package app.callbacks;

public interface ImageIntentLauncher {
    void launch();
    void cancel();
}
