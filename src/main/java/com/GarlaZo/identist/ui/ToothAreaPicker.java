/*
 * A compound view that splits a tooth into five areas (left, top, right, bottom and center), each
 * a MarkerView wrapping its own image. Touches land only on the body image and go to a
 * ToothTouchListener built with this view. Each area is either visible or not, and this state is
 * read and written as 1 or 0. All getters and setters use the order top, right, bottom, left,
 * center, while the areas array uses a different order.
 */
package com.GarlaZo.identist.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.GarlaZo.identist.R;

import app.sync.dto.TreatmentRecord;
import app.sync.dto.TreatmentPlanRecord;

import app.ui.handlers.ToothTouchListener;
import app.ui.handlers.IntPoint;
import app.ui.handlers.Marker;
import app.ui.handlers.MarkerView;

/**
 * Разделение области зуба
 */
public class ToothAreaPicker extends FrameLayout {
    public final MarkerView[] areas;
    public final MarkerView leftArea;
    public final MarkerView bottomArea;
    public final MarkerView rightArea;
    public final MarkerView topArea;
    public final MarkerView centerArea;

    /**
     * Set through setOnAreaChangeListener. Nothing in this class calls it.
     */
    public Marker areaChangeListener;

    public static final int DEFAULT_AREA = 0;

    public ToothAreaPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        View.inflate(context, R.layout.view_tooth_area_picker, this);

        final ImageView iLeft = findViewById(R.id.ivLeft);
        final ImageView iTop = findViewById(R.id.ivTop);
        final ImageView iRight = findViewById(R.id.ivRight);
        final ImageView iBottom = findViewById(R.id.ivBottom);
        final ImageView iCenter = findViewById(R.id.ivCenter);

        final ImageView iBody = findViewById(R.id.ivBody);

        this.leftArea = new MarkerView(0, 0, 30, 100, iLeft, new IntPoint(0, 50));
        this.topArea = new MarkerView(0, 0, 100, 30, iTop, new IntPoint(50, 0));
        this.rightArea = new MarkerView(70, 0, 30, 100, iRight, new IntPoint(100, 50));
        this.bottomArea = new MarkerView(0, 70, 100, 30, iBottom, new IntPoint(50, 100));
        this.centerArea = new MarkerView(30, 30, 40, 40, iCenter, new IntPoint(50, 50));
        
        // This array is ordered left, top, right, bottom, center, unlike the state arrays, so code
        // that indexes areas must not reuse state-array indices.
        this.areas = new MarkerView[] { this.leftArea, this.topArea, this.rightArea, this.bottomArea, this.centerArea };

        // Only the body image receives touches, so the area images themselves get no listener
        // here.
        iBody.setOnTouchListener(new ToothTouchListener(this));

    }

    /**
     * Returns 1 or 0 per area in the same order that setTreatmentToothArea(int[]) reads, so
     * passing this array back in restores the same state.
     */
    public final int[] getAreaStates() {
        return new int[] {
                this.topArea.isVisible() ? 1 : 0,
                this.rightArea.isVisible() ? 1 : 0,
                this.bottomArea.isVisible() ? 1 : 0,
                this.leftArea.isVisible() ? 1 : 0,
                this.centerArea.isVisible() ? 1 : 0
        };
    }

    /**
     * The values are handed to setVisible unchanged. This class applies no 0/1 check of its own.
     */
    public final void setAreaStates(int top, int right, int bottom, int left, int center) {
        this.topArea.setVisible(top);
        this.rightArea.setVisible(right);
        this.bottomArea.setVisible(bottom);
        this.leftArea.setVisible(left);
        this.centerArea.setVisible(center);
    }

    /**
     * Copies the plan record's five area fields onto the matching markers.
     */
    public void setTreatmentToothArea(TreatmentPlanRecord tpr) {
        this.topArea.setVisible(tpr.areaTop);
        this.rightArea.setVisible(tpr.areaRight);
        this.bottomArea.setVisible(tpr.areaBottom);
        this.leftArea.setVisible(tpr.areaLeft);
        this.centerArea.setVisible(tpr.areaCenter);
    }

    public void setTreatmentToothArea(TreatmentRecord tr) {
        this.topArea.setVisible(tr.areaTop);
        this.rightArea.setVisible(tr.areaRight);
        this.bottomArea.setVisible(tr.areaBottom);
        this.leftArea.setVisible(tr.areaLeft);
        this.centerArea.setVisible(tr.areaCenter);
    }

    /**
     * The array needs at least five entries, or an ArrayIndexOutOfBoundsException is thrown. Any
     * extra entries are ignored.
     */
    public void setTreatmentToothArea(int[] area) {
        this.topArea.setVisible(area[0]);
        this.rightArea.setVisible(area[1]);
        this.bottomArea.setVisible(area[2]);
        this.leftArea.setVisible(area[3]);
        this.centerArea.setVisible(area[4]);
    }

    public void setOnAreaChangeListener(Marker listener) {
        this.areaChangeListener = listener;
    }

    /**
     * These single-area getters give the same 1/0 values as the matching slots of getAreaStates.
     */
    public int getAreaTop() {
        return this.topArea.isVisible() ? 1: 0;
    }

    public int getAreaRight() {
        return this.rightArea.isVisible() ? 1: 0;
    }

    public int getAreaBottom() {
        return this.bottomArea.isVisible() ? 1: 0;
    }

    public int getAreaLeft() {
        return this.leftArea.isVisible() ? 1: 0;
    }

    public int getAreaCenter() {
        return this.centerArea.isVisible() ? 1: 0;
    }
}
