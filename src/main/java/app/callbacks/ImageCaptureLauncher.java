/*
 * Starts an image intent for a BackupController and has the result written into a file that the
 * controller creates for the request code and shares through a content URI. Each mode follows the
 * same path: check that some app handles the intent, create the file, attach its URI as the output
 * extra, then start the intent for a result. If no app handles it, or the file or URI cannot be
 * made, launch returns without starting anything.
 */
package app.callbacks;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;


import app.image2.ImageStorage;

import java.io.File;

/**
 * mode 0 opens the gallery picker and any other mode opens the camera; host is the
 * BackupController that asked for the permission.
 */
public final class ImageCaptureLauncher implements ImageIntentLauncher {
    public final Object host;
    public final int requestCode;
    public final int mode;

    public ImageCaptureLauncher(int requestCode, int mode, Object host) {
        this.mode = mode;
        this.host = host;
        this.requestCode = requestCode;
    }

    @Override
    public void launch() {
        Uri uri = null;
        switch (mode) {
            case 0: {
                BackupController controller = (BackupController) host;
                Intent intent = new Intent("android.intent.action.PICK",
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Resolving first avoids starting an intent that no installed app can handle.
                if (intent.resolveActivity(((Activity) controller.host).getPackageManager()) != null) {
                    try {
                        File file = controller.createImageFile(requestCode);
                        uri = ImageStorage.getUriForFile((Activity) controller.host, file);
                    } catch (Exception e) {}
                    if (uri != null) {
                        // output is the MediaStore output-location key.
                        intent.putExtra("output", uri);
                        controller.startForResult(intent, requestCode);
                    }
                }
                return;
            }
            default: {
                BackupController controller = (BackupController) host;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                if (intent.resolveActivity(((Activity) controller.host).getPackageManager()) != null) {
                    try {
                        File file = controller.createImageFile(requestCode);
                        uri = ImageStorage.getUriForFile((Activity) controller.host, file);
                    } catch (Exception e) {}
                    if (uri != null) {
                        intent.putExtra("output", uri);
                        // Old platforms need the output URI as clip data to grant read/write access
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                            intent.setClipData(ClipData.newRawUri("", uri));
                            // 3 combines the read and write URI grant flags.
                            intent.addFlags(3);
                        }
                        controller.startForResult(intent, requestCode);
                    }
                }
                return;
            }
        }
    }

    @Override
    public void cancel() {
    }
}
