// Replaces the old Google Drive API's DriveContents (com.google.android.gms.drive).
package com.google.android.gms.drive;

import java.io.InputStream;
import java.io.OutputStream;

public interface DriveContents {
    InputStream getInputStream();

    OutputStream getOutputStream();
}
