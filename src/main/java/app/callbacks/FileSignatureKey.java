/*
 * Builds a Glide cache key from a file's name and modification time, so rewriting the file yields
 * a new key and stale cached images are not reused. Equality, hashing and disk-key digests all
 * delegate to the wrapped ObjectKey.
 */
package app.callbacks;

import java.util.Objects;

import java.io.File;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

public final class FileSignatureKey implements Key {

    public final ObjectKey key;

    public FileSignatureKey(File file) {
        String signature;
        try {
            // A file a.jpg last modified at 1000 gives a.jpg1000; missing or unreadable files all
            // share the key 0.
            signature = file.exists()
                    ? file.getName() + file.lastModified()
                    : "0";
        } catch (Exception e) {
            signature = "0";
        }
        this.key = new ObjectKey(signature);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FileSignatureKey that = (FileSignatureKey) o;
        return Objects.equals(key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key);
    }
}
