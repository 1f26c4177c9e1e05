/*
 * Turns a touch on the tooth image into a toggle of one tooth area and then saves the area state
 * to the examination. The touch is converted to percentages of the view and matched against each
 * area's box; when boxes overlap, the area whose center is nearest wins. If the picker has a
 * change listener, all five area flags are then read back and written to the selected slot, and
 * the sync switch is turned on. Every touch event runs this, not just a tap, and it returns false,
 * leaving the event to the view's own handling.
 */
package app.ui.handlers;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.GarlaZo.identist.ui.MultiExaminationActivity;
import com.GarlaZo.identist.ui.ToothAreaPicker;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;

public final class ToothTouchListener implements View.OnTouchListener {
    public final ToothAreaPicker picker;


    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        final float x = motionEvent.getX();
        final float y = motionEvent.getY();
        final ImageView imageView = (ImageView) view;
        final Rect drawingRect = new Rect();
        imageView.getDrawingRect(drawingRect);

        // tap position as a percentage of the view size
        final float xPercentage = x * 100.0F / drawingRect.right;
        // Example: a touch at x=150 in a view 300 wide gives 50.0; right and bottom serve as the
        // view's width and height when it is not scrolled.
        final float yPercentage = y * 100.0F / drawingRect.bottom;
        System.out.println(String.format("x=%.2f, y=%.2f", xPercentage, yPercentage));
        final PointF pointInPercentage = new PointF(xPercentage, yPercentage);
        // Truncation means 49.9 counts as 49, so the box test works in whole percent while the
        // distance test uses the exact values.
        int pointX = (int) pointInPercentage.x;
        int pointY = (int) pointInPercentage.y;
        ArrayList<MarkerView> results = new ArrayList<>();
        for (MarkerView area: picker.areas){
            // Each box is half-open: its left and top edges belong to the area, its right and
            // bottom edges do not.
            if ((pointX >= area.baseX) &&
                    (pointX < area.baseX + area.cellSize) &&
                    (pointY >= area.baseY) &&
                    pointY < area.baseY + area.cellCount){
                results.add(area);
            }
        }
        // edge case when user taps in overlapping area
        MarkerView targetArea = null;
        // No match leaves targetArea null, so nothing toggles, yet the slot below is still
        // rewritten.
        if (results.size() == 1){
            targetArea = results.get(0);
        }
        else if (results.size() > 1){
            // target area here is the one with the closest center
            int resultIndex = 0;
            final double centerX = pointInPercentage.x;
            final double centerY = pointInPercentage.y;
            double min = results.get(resultIndex).distanceTo(centerX, centerY);
            // Strict less-than keeps the earlier area on a tie, so the order of picker.areas
            // breaks equal distances.
            for (int i = 1; i < results.size(); i++){
                double distanceToCurrent = results.get(i).distanceTo(centerX, centerY);
                if (distanceToCurrent < min){
                    resultIndex = i;
                    min = distanceToCurrent;
                }
            }
            targetArea = results.get(resultIndex);
        }

        if (targetArea != null){
            // toggle the tapped area
            if (targetArea.isVisible()){
                // Alpha 0 hides the icon and 255 shows it fully.
                targetArea.icon.setImageAlpha(0);
            }
            else {
                targetArea.icon.setImageAlpha(255);
            }
        }

        // code to update slot
        final Marker activityHolder = picker.areaChangeListener;
        // Without a listener, the touch only changes the icons and nothing is saved.
        if (activityHolder != null){
            // Each flag is 1 when its area is visible; for example, only top and center shown
            // gives 1,0,0,0,1 in the order top, right, bottom, left, center.
            final int top = picker.topArea.isVisible() ? 1 : 0;
            final int right = picker.rightArea.isVisible() ? 1 : 0;
            final int bottom = picker.bottomArea.isVisible() ? 1 : 0;
            final int left = picker.leftArea.isVisible() ? 1 : 0;
            final int center = picker.centerArea.isVisible() ? 1 : 0;
            // The listener must be an ActivityHolder, or this cast throws.
            final MultiExaminationActivity activity = ((ActivityHolder) activityHolder).activity;
            ((EditText) activity.binding.editTextNote).getText().toString();
            // The slot written is the grid's current selection, with the activity's chosen
            // treatment type and the grid's primary-teeth flag.
            activity.viewModel.updateSlot(activity.gridAdapter.selectedIndex, activity.selectedTreatmentType,
                    activity.gridAdapter.primaryTeeth, top, right, bottom, left, center);
            ((SwitchMaterial) activity.binding.switchSyncTreatment).setChecked(true);

        }
        return false;
    }

    public ToothTouchListener(ToothAreaPicker picker) {
        this.picker = picker;
    }
}
