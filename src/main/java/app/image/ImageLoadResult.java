/*
 * Holds the outcome of an image load: either a uri with its sample size, or an exception.
 * Whichever is absent is null, and the sample size defaults to 1.
 */
package app.image;

import android.net.Uri;

public final class ImageLoadResult {
    public final Uri uri;
    public final Exception error;
    public final int sampleSize;

    public ImageLoadResult() {
        this.uri = null;
        this.error = null;
        this.sampleSize = 1;
    }

    public ImageLoadResult(Uri uri, int sampleSize) {
        this.uri = uri;
        this.error = null;
        this.sampleSize = sampleSize;
    }

    public ImageLoadResult(Exception error) {
        this.uri = null;
        this.error = error;
        this.sampleSize = 1;
    }
}
