// Replaces the old Google Drive API's DriveFolder (com.google.android.gms.drive).
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * Only createFile is declared; the library's DriveFolder also has createFolder and listChildren.
 */
public interface DriveFolder {
    String MIME_TYPE = "application/vnd.google-apps.folder";

    interface DriveFileResult extends Result {
        DriveFile getDriveFile();
    }

    PendingResult<DriveFileResult> createFile(GoogleApiClient apiClient, MetadataChangeSet changeSet, DriveContents contents);
}
