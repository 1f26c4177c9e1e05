package app.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.dispatch.ReceiverDispatcher;

import app.image2.MultiTaskHandler;

import app.logging.WorkLogger;

/**
 * Base class for components that register a {@link ReceiverDispatcher} with a subclass-provided
 * {@link IntentFilter}.
 */
public abstract class ReceiverRegistrar extends Registrar {

    /**
     * Receiver registered and unregistered with the context.
     */
    public final ReceiverDispatcher receiver = new ReceiverDispatcher(this, 1);

    public ReceiverRegistrar(Context context, MultiTaskHandler multiTaskHandler) {
        super(context, multiTaskHandler);
    }

    /**
     * Registers the receiver with the context using the subclass-provided {@link IntentFilter}.
     */
    @Override
    public final void register() {
        // createFilter is called again on every register, so each registration uses whatever
        // filter the subclass returns at that moment.
        WorkLogger.get().log(RegistrarLog.TAG, getClass().getSimpleName().concat(": registering receiver"));
        IntentFilter filter = createFilter();
        // The same receiver instance is registered each time, and unregister must pass this exact
        // instance.
        context.registerReceiver(receiver, filter);
    }

    /**
     * Builds the {@link IntentFilter} used when registering the receiver.
     *
     * @return the filter used when registering the dynamic receiver.
     */
    public abstract IntentFilter createFilter();

    /**
     * Unregisters the receiver from the context.
     */
    @Override
    public final void unregister() {
        WorkLogger.get().log(RegistrarLog.TAG, getClass().getSimpleName().concat(": unregistering receiver"));
        // Calling this without a matching earlier register makes the platform throw
        // IllegalArgumentException.
        context.unregisterReceiver(receiver);
    }

    /**
     * Handles an intent received by the registered receiver.
     *
     * @param intent the received intent.
     */
    public abstract void onReceive(Intent intent);

}
