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
import java.util.function.Consumer;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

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

    // ---- the photos' copies in the clinic's cloud storage (<uid>/<file name>), for SyncImagesWorker ----

    /** A photo to show: its local file (jpg, or an older png). */
    public StoredImage readImageBitmapToPreview(String uuid) {
        return readImageBitmapToStore(uuid);
    }

    /** A photo to keep: its local file (jpg, or an older png). */
    public StoredImage readImageBitmapToStore(String uuid) {
        File file = fileFor(uuid);
        if (!file.exists() && alternateFileFor(uuid).exists()) file = alternateFileFor(uuid);
        return new StoredImage(file);
    }

    /** Sends the photo to storage; with no signed-in user or no local file there is nothing to send. */
    public Task<?> uploadToFirebase(StoredImage image) {
        StorageReference reference = image.cloudReference();
        if (reference == null || !image.file.exists()) return Tasks.forResult(null);
        return reference.putFile(Uri.fromFile(image.file));
    }

    public static final class StoredImage {
        public final File file;

        public StoredImage(File file) {
            this.file = file;
        }

        StorageReference cloudReference() {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user == null) return null;
            return FirebaseStorage.getInstance(FirebaseApp.getInstance(), null).getReference().child(user.getUid()).child(file.getName());
        }

        /** Removes the device's copy of a photo the patient no longer has. */
        public Task<Void> deleteFile(String clientUuid) {
            file.delete();
            return Tasks.forResult(null);
        }

        /** Fetches the photo from storage when the device lacks it; a failure goes to onError. */
        public void load(Consumer<Throwable> onError) {
            StorageReference reference = cloudReference();
            if (file.exists() || reference == null) return;
            file.getParentFile().mkdirs();
            reference.getFile(Uri.fromFile(file)).addOnFailureListener(onError::accept);
        }
    }
}
