// Permission callback of the photo controller: once the permission is granted, kind 0 opens the gallery and kind 1 the
// camera for the permission request code (1/4 camera: avatar/photo, 2/5 gallery: avatar/photo, 3 gallery: logo).
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

import app.image2.ImageStorage;

public final class WriteRequest implements ImageIntentLauncher {
    public final int requestCode;
    public final int kind;
    public final BackupController controller;

    public WriteRequest(int requestCode, int kind, BackupController controller) {
        this.requestCode = requestCode;
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void launch() {
        Activity activity = (Activity) controller.host;
        try {
            if (kind == 1) {
                // The photo is written to a new file, which the result handler then reads.
                int resultCode = requestCode == 1 ? 3 : 6;
                File file = controller.createImageFile(resultCode);
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, ImageStorage.getUriForFile(activity, file));
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                controller.startForResult(capture, resultCode);
            } else {
                // The picked image is copied into a new file by the result handler.
                int resultCode = requestCode == 2 ? 4 : requestCode == 5 ? 7 : 21;
                controller.createImageFile(resultCode);
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                controller.startForResult(pick, resultCode);
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void cancel() {
    }
}
