/*
 * Point subclass built from integer x and y; it adds nothing to Point.
 */
package app.ui.handlers;

import android.graphics.Point;

public final class IntPoint extends Point {
    public IntPoint(int x, int y) {
        super(x, y);
    }
}
