// Replaces Google Play services' GoogleApiClient (com.google.android.gms.common.api, from
// play-services-base): a stand-in that never connects; connect() reports the API unavailable.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public abstract class GoogleApiClient {
    public abstract boolean isConnected();

    public abstract void connect();

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) { }

        /**
         * The callbacks are dropped, so onConnected is never called.
         */
        public Builder addConnectionCallbacks(ConnectionCallbacks listener) { return this; }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient() {
                @Override
                public boolean isConnected() { return false; }

                @Override
                public void connect() {
                    // The failure reaches each listener at once, on the caller's thread, before
                    // connect() returns, unlike the library's client, which connects
                    // asynchronously.
                    for (OnConnectionFailedListener listener : failedListeners) {
                        listener.onConnectionFailed(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
                    }
                }
            };
        }
    }
}
