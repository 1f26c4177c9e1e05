/*
 * Holds an icon, its anchor point and grid values (base coordinates, cell size, cell count). It
 * gives the distance from a point to the anchor and toggles the icon through its alpha.
 */
package app.ui.handlers;

import android.graphics.Point;
import android.widget.ImageView;

// An icon placed at an anchor point; it is shown or hidden through its image alpha.
public final class MarkerView {

    public final int baseX;
    public final int baseY;
    public final int cellSize;
    public final int cellCount;

    public final ImageView icon;

    public final IntPoint anchor;

    public MarkerView(int baseX, int baseY, int cellSize, int cellCount, ImageView icon, IntPoint anchor) {
        this.baseX = baseX;
        this.baseY = baseY;
        this.cellSize = cellSize;
        this.cellCount = cellCount;
        this.icon = icon;
        this.anchor = anchor;
        // A new marker starts out invisible: its alpha is 0, while the view itself keeps its place
        // in the layout.
        if (icon != null) icon.setImageAlpha(0);
    }

    /**
     * Euclidean distance to the anchor; the absolute values do not change what hypot returns. From
     * anchor (3, 4) to (0, 0) the distance is 5.
     */
    public final double distanceTo(double x,double y) {
        Point p = anchor;
        double dy= p.y - y;
        dy= Math.abs(dy);
        double dx= p.x - x;
        dx= Math.abs(dx);
        return Math.hypot(dy,dx);
    }

    /**
     * Any alpha other than 0 counts as visible; setVisible only ever sets 0 or 255.
     */
    public final boolean isVisible() { return icon.getImageAlpha() != 0; }

    public final void setVisible(int v) {
        if (v == 0) icon.setImageAlpha(0);
        else icon.setImageAlpha(255);
    }

}
