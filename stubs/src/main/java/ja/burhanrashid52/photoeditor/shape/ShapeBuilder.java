// Replaces PhotoEditor's ShapeBuilder (ja.burhanrashid52.photoeditor.shape): size and colour of
// the brush.
package ja.burhanrashid52.photoeditor.shape;

import android.graphics.Color;

/**
 * Holds a brush size (default 25) and colour (default black), each setter returning the builder
 * for chaining.
 */
public class ShapeBuilder {
    private float shapeSize = 25f;
    private int shapeColor = Color.BLACK;

    public ShapeBuilder withShapeSize(float size) {
        shapeSize = size;
        return this;
    }

    public float getShapeSize() { return shapeSize; }

    public ShapeBuilder withShapeColor(int color) {
        shapeColor = color;
        return this;
    }

    public int getShapeColor() { return shapeColor; }
}
