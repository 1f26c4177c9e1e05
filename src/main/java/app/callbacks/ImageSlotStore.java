/*
 * ViewModel that keeps image slots; updateSlot lazily creates the slot at an index and overwrites
 * all of its fields.
 */
package app.callbacks;

import androidx.lifecycle.ViewModel;

import app.sync.dto.ImageSync;

public final class ImageSlotStore extends ViewModel {
    public ImageSlot[] slots;

    /**
     * slots must already be assigned and index must be within its length; the crop arguments come
     * as height, x, width, y.
     */
    public void updateSlot(int index, ImageSync image, boolean mirrored, int rotation, int cropHeight, int cropX, int cropWidth, int cropY) {
        if (this.slots[index] == null) this.slots[index] = new ImageSlot(index);
        ImageSlot slot = this.slots[index];
        slot.image = image;
        slot.mirrored = mirrored;
        slot.rotation = rotation;
        slot.cropHeight = cropHeight;
        slot.cropX = cropX;
        slot.cropWidth = cropWidth;
        slot.cropY = cropY;
    }
}
