/*
 * Holds one image with its rotation, mirror flag and crop rectangle; only index is fixed at
 * construction.
 */
package app.callbacks;

import app.sync.dto.ImageSync;

public final class ImageSlot {
    public ImageSync image;
    public int rotation;
    public boolean mirrored;
    public int cropHeight;
    public int cropWidth;
    public int cropX;
    public int cropY;

    public final int index;

    public ImageSlot(int index) {
        this.index = index;
    }
}
