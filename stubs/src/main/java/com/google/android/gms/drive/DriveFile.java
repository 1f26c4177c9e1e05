// Replaces the old Google Drive API's DriveFile (com.google.android.gms.drive).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface DriveFile {
    /**
     * Only the read-only mode is declared; the library's DriveFile also has write modes.
     */
    int MODE_READ_ONLY = 268435456;

    interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }

    PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient apiClient, int mode, DownloadProgressListener listener);
}
