// Replaces the old Google Drive API's DriveApi (com.google.android.gms.drive).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Declares only two of the library's many DriveApi methods.
 */
public interface DriveApi {
    interface DriveContentsResult extends Result {
        DriveContents getDriveContents();
    }

    PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient apiClient);

    OpenFileActivityBuilder newOpenFileActivityBuilder();
}
