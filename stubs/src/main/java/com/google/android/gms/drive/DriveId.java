// Replaces the old Google Drive API's DriveId (com.google.android.gms.drive): the id of a Drive
// file or folder, as the Drive pickers return it.
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

public final class DriveId implements Parcelable {
    private final String resourceId;

    public DriveId(String resourceId) { this.resourceId = resourceId; }

    public DriveFile asDriveFile() { return new Drive.NotConnected(); }

    public DriveFolder asDriveFolder() { return new Drive.NotConnected(); }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(resourceId); }

    public static final Creator<DriveId> CREATOR = new Creator<DriveId>() {
        @Override
        public DriveId createFromParcel(Parcel source) { return new DriveId(source.readString()); }

        @Override
        public DriveId[] newArray(int size) { return new DriveId[size]; }
    };
}
