// Replaces Google Play services' PendingResult (com.google.android.gms.common.api, from
// play-services-base): a result that is handed to a callback once it is there.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {
    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
