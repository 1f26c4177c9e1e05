/*
 * Keeps track of which of five areas are selected, each shown through its own ImageView, with
 * touches taken on a separate body image. A touch is converted to percentages of the image size
 * and matched against rectangles laid out on a 0–100 grid. Where bands overlap at the corners, the
 * area whose center is nearest wins, and the chosen area's overlay toggles between hidden and
 * shown. The overlay's alpha is the only selection state: getAreaStates reads it as 1/0 flags in
 * TOP, RIGHT, BOTTOM, LEFT, CENTER order, and the setTreatmentToothArea and exportAreas overloads
 * copy those flags to and from treatments or int arrays.
 */
package com.GarlaZo.identist.ui.treatment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.model.Treatment;
import com.GarlaZo.identist.model.Treatment2;
import com.GarlaZo.identist.model.TreatmentBase;

import java.util.ArrayList;
import java.util.List;

public class ToothAreaPicker extends FrameLayout {
    private final ToothArea leftArea, topArea, rightArea, bottomArea, centerArea;
    /**
     * Search order for findAreasAt; on a distance tie nearestArea keeps the earlier entry, so left
     * beats top.
     */
    private ToothArea[] areas;

    public ToothAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_tooth_area_picker, this);

        ImageView bottom = findViewById(R.id.ivBottom);
        ImageView right = findViewById(R.id.ivRight);
        ImageView left = findViewById(R.id.ivLeft);
        ImageView top = findViewById(R.id.ivTop);
        ImageView center = findViewById(R.id.ivCenter);
        ImageView body = findViewById(R.id.ivBody);

        // Rectangles are x, y, width, height in percent of the body image. contains excludes the
        // far edge, so left covers x 0–29 and center x 30–69, and bands overlap only at the four
        // corners. Each center point is the middle of the matching outer edge, or 50,50 for the
        // center area.
        leftArea = new ToothArea(0, 0, 30, 100, left, new ToothCenter(0, 50));
        topArea = new ToothArea(0, 0, 100, 30, top, new ToothCenter(50, 0));
        rightArea = new ToothArea(70, 0, 30, 100, right, new ToothCenter(100, 50));
        bottomArea = new ToothArea(0, 70, 100, 30, bottom, new ToothCenter(50, 100));
        centerArea = new ToothArea(30, 30, 40, 40, center, new ToothCenter(50, 50));

        areas = new ToothArea[]{leftArea, topArea, rightArea, bottomArea, centerArea};

        // Touches are taken on the body image and mapped to areas by coordinates rather than per
        // overlay.
        body.setOnTouchListener((v, event) -> onToothTouch(v, event));
    }

    private void selectArea(PointF imageCoords) {
        // Percentages are truncated to int for the rectangle test but kept as floats for the
        // distance test.
        List<ToothArea> areasAt = findAreasAt((int) imageCoords.x, (int) imageCoords.y);
        ToothArea selected;

        // A touch outside every rectangle, such as at exactly 100 or beyond the image, changes
        // nothing.
        if (areasAt.size() == 1)
            selected = areasAt.get(0);
        else if (areasAt.size() > 1)
            selected = nearestArea(imageCoords.x, imageCoords.y, areasAt);
        else return;

        selected.toggle();
    }

    private List<ToothArea> findAreasAt(int x, int y) {
        List<ToothArea> result = new ArrayList<>();
        for (ToothArea a : areas) if (a.contains(x, y)) result.add(a);
        return result;
    }

    /**
     * Example: at (10, 20) both left and top contain the point. Left's center (0, 50) is about
     * 31.6 away and top's center (50, 0) about 44.7, so left is toggled.
     */
    private ToothArea nearestArea(double x, double y, List<ToothArea> areas) {
        ToothArea nearest = areas.get(0);
        double nearestDistance = nearest.distanceTo(x, y);

        for (int i = 1; i < areas.size(); i++) {
            ToothArea a = areas.get(i);
            double d = a.distanceTo(x, y);

            if (d < nearestDistance) {
                nearest = a;
                nearestDistance = d;
            }
        }
        return nearest;
    }

    @SuppressLint("DefaultLocale")
    private PointF toPercentPoint(float x, float y, ImageView view) {
        Rect viewRect = new Rect();
        view.getDrawingRect(viewRect);

        // Scales by the drawing rect's right and bottom edges; e.g. x = 150 on a 300-pixel-wide
        // view gives 50.
        float xP = x * 100 / viewRect.right;
        float yP = y * 100 / viewRect.bottom;
        System.out.println(String.format("x=%.2f, y=%.2f", xP, yP));
        return new PointF(xP, yP);
    }

    private boolean onToothTouch(View v, MotionEvent e) {
        System.err.println(e.getX() + " " + e.getY() + "\n" + e.getXPrecision());
        selectArea(toPercentPoint(e.getX(), e.getY(), ((ImageView) v)));
        // Returning false does not consume the event, which leaves it to the view's own handling.
        return false;
    }

    /**
     * Fills the given treatment in place and returns the same object.
     */
    public Treatment exportAreas(Treatment treatment) {
        int[] areas = getAreaStates();
        treatment.setTopArea(areas[ToothArea.TOP]);
        treatment.setRightArea(areas[ToothArea.RIGHT]);
        treatment.setBottomArea(areas[ToothArea.BOTTOM]);
        treatment.setLeftArea(areas[ToothArea.LEFT]);
        treatment.setCenterArea(areas[ToothArea.CENTER]);
        return treatment;
    }

    public Treatment2 exportAreas(Treatment2 treatment) {
        int[] areas = getAreaStates();
        treatment.setTopArea(areas[ToothArea.TOP]);
        treatment.setRightArea(areas[ToothArea.RIGHT]);
        treatment.setBottomArea(areas[ToothArea.BOTTOM]);
        treatment.setLeftArea(areas[ToothArea.LEFT]);
        treatment.setCenterArea(areas[ToothArea.CENTER]);
        return treatment;
    }

    /**
     * Index order matches ToothArea's TOP..CENTER constants, which exportAreas and
     * setTreatmentToothArea(int[]) rely on.
     */
    public int[] getAreaStates() {
        return new int[]{
                topArea.isVisible() ? 1 : 0,
                rightArea.isVisible() ? 1 : 0,
                bottomArea.isVisible() ? 1 : 0,
                leftArea.isVisible() ? 1 : 0,
                centerArea.isVisible() ? 1 : 0
        };
    }

    public void setTreatmentToothArea(TreatmentBase treatment){
        topArea.setVisible(treatment.getTopArea());
        rightArea.setVisible(treatment.getRightArea());
        bottomArea.setVisible(treatment.getBottomArea());
        leftArea.setVisible(treatment.getLeftArea());
        centerArea.setVisible(treatment.getCenterArea());
    }

    public void setTreatmentToothArea(Treatment treatment){
        topArea.setVisible(treatment.getTopArea());
        rightArea.setVisible(treatment.getRightArea());
        bottomArea.setVisible(treatment.getBottomArea());
        leftArea.setVisible(treatment.getLeftArea());
        centerArea.setVisible(treatment.getCenterArea());
    }

    public void setTreatmentToothArea(Treatment2 treatment){
        topArea.setVisible(treatment.getTopArea());
        rightArea.setVisible(treatment.getRightArea());
        bottomArea.setVisible(treatment.getBottomArea());
        leftArea.setVisible(treatment.getLeftArea());
        centerArea.setVisible(treatment.getCenterArea());
    }

    /**
     * Expects at least five entries; 0 hides an area and any other value shows it.
     */
    public void setTreatmentToothArea(int[] areas){
        topArea.setVisible(areas[ToothArea.TOP]);
        rightArea.setVisible(areas[ToothArea.RIGHT]);
        bottomArea.setVisible(areas[ToothArea.BOTTOM]);
        leftArea.setVisible(areas[ToothArea.LEFT]);
        centerArea.setVisible(areas[ToothArea.CENTER]);
    }

    private class ToothCenter extends Point {
        public ToothCenter(int x, int y) {
            super(x, y);
        }
    }

    private class ToothArea {
        static final int TOP = 0, RIGHT = 1, BOTTOM = 2, LEFT = 3, CENTER = 4;
        private final int x, y, width, height;
        private final ImageView image;
        private final ToothCenter center;

        ToothArea(int x, int y, int width, int height, ImageView image, ToothCenter center) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.image = image;
            this.center = center;
            // Each area starts hidden, that is, unselected.
            initImage();
        }

        private void initImage() {
            if (image != null) hide();
        }

        void toggle() {
            if (isVisible()) hide();
            else show();
        }

        boolean contains(int x, int y) {
            return x >= this.x && x < this.x + width
                    && y >= this.y && y < this.y + height;
        }

        void hide() {
            image.setImageAlpha(0);
        }

        double distanceTo(double x, double y) {
            // Euclidean distance, in percent units, to this area's center.
            return Math.hypot(Math.abs(y - center.y), Math.abs(x - center.x));
        }

        void show() {
            image.setImageAlpha(255);
        }

        boolean isVisible() {
            // Any nonzero alpha counts as selected.
            return image.getImageAlpha() != 0;
        }

        void setVisible(int i) {
            if(i == 0) hide(); else show();
        }
    }
}
