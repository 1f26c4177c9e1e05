package app.async;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import color.CallbackRunnable;

import app.dispatch.DispatchRunnable;

import java.time.LocalDateTime;

import java.util.UUID;

import handler.HandlerLink;
import handler.ClickHandler;
import handler.LongClickHandler;

import request.RequestToken;

/**
 * Base class for font and request callbacks. The dispatch methods create a new main-looper Handler
 * per call and can be called from any thread.
 */
public abstract class PendingCallback {
    public PendingCallback() {
    }

    /**
     * The argument is ignored; this constructor behaves exactly like the no-argument one.
     */
    public PendingCallback(int unused) {
    }

    /**
     * Posts the loaded typeface to the main looper.
     */
    public void dispatchFontLoaded(final Typeface font) {
        // post returns at once, so delivery happens later on the main thread, never before this
        // method returns.
        new Handler(Looper.getMainLooper()).post(new DispatchRunnable(1, this, font));
    }

    /**
     * Posts the failure code to the main looper.
     */
    public void dispatchFailure(final int reason) {
        new Handler(Looper.getMainLooper()).post(new CallbackRunnable(reason, 0, this));
    }

    /**
     * @return the time three seconds from now
     */
    public LocalDateTime createDeadline() {
        // Uses the system clock and default zone at call time, so each call gives a later
        // deadline.
        return LocalDateTime.now().plusSeconds(3L);
    }

    /**
     * @return a new random UUID string
     */
    public String newRequestId() {
        // Every call returns a different id, so callers that need one id must keep the first
        // result.
        return UUID.randomUUID().toString();
    }

    public abstract void onFailure(int reason);

    public abstract void onTypefaceReady(final Typeface typeface);

    public abstract boolean shouldHandle(RequestToken data);

    public abstract boolean shouldHandleView(View view, RequestToken token);

    public abstract void onPairUpdated(final ClickHandler oldValue, final ClickHandler newValue);

    public abstract void onThreadUpdated(final ClickHandler overrider, final Thread thread);

    public abstract boolean onPairCompared(final LongClickHandler mItem, final HandlerLink mSelectedField, final HandlerLink newValue);

    public abstract boolean onObjectsCompared(final LongClickHandler mItem, final Object newValue, final Object typeface);

    public abstract boolean onEntriesCompared(final LongClickHandler mItem, final ClickHandler newValue, final ClickHandler oldValue);
}
