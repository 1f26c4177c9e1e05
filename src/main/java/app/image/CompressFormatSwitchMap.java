package app.image;

import android.graphics.Bitmap;

/**
 * Switch table for {@link Bitmap.CompressFormat}: maps each ordinal to its case label.
 */
public abstract class CompressFormatSwitchMap {
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;

    static {
        // Indexed by ordinal. Formats other than JPEG and PNG stay 0, which matches no case label.
        int[] is = new int[Bitmap.CompressFormat.values().length];
        is[Bitmap.CompressFormat.JPEG.ordinal()] = 1;
        is[Bitmap.CompressFormat.PNG.ordinal()] = 2;
        $SwitchMap$android$graphics$Bitmap$CompressFormat = is;
    }
}
