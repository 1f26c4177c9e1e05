// Replaces the old Google Drive API's Drive (com.google.android.gms.drive): a stand-in with no
// connection to Drive. Every call reports API_NOT_CONNECTED to its callback; nothing is read or
// written.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Drive {
    public static final DriveApi DriveApi = new NotConnected();

    private Drive() { }

    /** Drive, files and folders as seen without a connection. */
    static final class NotConnected implements DriveApi, DriveFile, DriveFolder {
        @Override
        public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient apiClient) { return failed(); }

        /**
         * The builder it returns throws on build, so no picker can ever start.
         */
        @Override
        public OpenFileActivityBuilder newOpenFileActivityBuilder() { return new OpenFileActivityBuilder(); }

        @Override
        public PendingResult<DriveContentsResult> open(GoogleApiClient apiClient, int mode, DownloadProgressListener listener) { return failed(); }

        @Override
        public PendingResult<DriveFileResult> createFile(GoogleApiClient apiClient, MetadataChangeSet changeSet, DriveContents contents) { return failed(); }

        @SuppressWarnings("unchecked")
        private static <R extends com.google.android.gms.common.api.Result> PendingResult<R> failed() {
            return new PendingResult<R>() {
                @Override
                public void setResultCallback(ResultCallback<? super R> callback) {
                    // The callback runs at once inside setResultCallback, on the caller's thread.
                    // It gets a status that is not a success, with null contents and a null file.
                    callback.onResult((R) new Failure());
                }
            };
        }
    }

    private static final class Failure implements DriveApi.DriveContentsResult, DriveFolder.DriveFileResult {
        @Override
        public Status getStatus() { return new Status(CommonStatusCodes.API_NOT_CONNECTED); }

        @Override
        public DriveContents getDriveContents() { return null; }

        @Override
        public DriveFile getDriveFile() { return null; }
    }
}
