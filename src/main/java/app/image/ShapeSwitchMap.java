package app.image;

/**
 * Switch table for {@link CropShape}: maps each ordinal to its case label.
 */
public abstract class ShapeSwitchMap {
    public static final int[] $SwitchMap$app$image$CropShape;

    static {
        // Entries are set by fixed ordinal, so reordering CropShape changes which case each shape
        // takes.
        int[] is = new int[CropShape.values().length];
        is[0] = 1;
        is[2] = 2;
        is[3] = 3;
        is[1] = 4;
        $SwitchMap$app$image$CropShape = is;
    }
}
