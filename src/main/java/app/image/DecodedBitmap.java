/*
 * Pairs a decoded bitmap with an int field, orientation, which the constructor fills from its
 * sampleSize argument.
 */
package app.image;

import android.graphics.Bitmap;

public final class DecodedBitmap {
    /**
     * The loaded bitmap.
     */
    public final Bitmap bitmap;

    public final int orientation;


    public DecodedBitmap(Bitmap bitmap, int sampleSize, int degreesRotated) {
        this.bitmap = bitmap;
        this.orientation = sampleSize;

    }
}
