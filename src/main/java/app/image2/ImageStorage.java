package app.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The patients' photos on this device: one folder of "uuid.jpg" files (older ones may be
 * "uuid.png"), shared with other apps through the app's FileProvider.
 */
public final class ImageStorage {
    public final File directory;

    public ImageStorage(Context context) {
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        directory = pictures != null ? pictures : new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
    }

    public File fileFor(String uuid) {
        return new File(directory, uuid + ".jpg");
    }

    public File alternateFileFor(String uuid) {
        return new File(directory, uuid + ".png");
    }

    /** A new photo file, named by a new uuid. */
    public File createImageFile() {
        directory.mkdirs();
        return fileFor(UUID.randomUUID().toString());
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /** Copies the content at source to target; false when it cannot be read or written. */
    public static boolean copyFile(Context context, Uri source, Uri target) {
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = context.getContentResolver().openOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public static boolean copyToFile(Context context, Uri source, File target) {
        return copyFile(context, source, Uri.fromFile(target));
    }

    public static byte[] readBytes(Context context, Uri source) {
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The highest JPEG quality (in steps of 5) at which the bitmap fits in maxBytes. */
    public static int computeQuality(Bitmap bitmap, int maxBytes) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (quality > 5) {
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (out.size() <= maxBytes) {
                break;
            }
            quality -= 5;
        }
        return quality;
    }
}
