// Replaces the old Google Drive API's OpenFileActivityBuilder (com.google.android.gms.drive): the
// Drive file picker, which needs a connected client; the stand-in's client never connects.
package com.google.android.gms.drive;

import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

public class OpenFileActivityBuilder {
    public static final String EXTRA_RESPONSE_DRIVE_ID = "response_drive_id";

    public OpenFileActivityBuilder setMimeType(String[] mimeTypes) { return this; }

    public IntentSender build(GoogleApiClient apiClient) {
        if (!apiClient.isConnected()) throw new IllegalStateException("Client must be connected");
        throw new UnsupportedOperationException("No Drive picker is available");
    }
}
