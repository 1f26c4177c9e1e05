/*
 * Image view that pans and pinch-zooms its picture through an image matrix. initMatrix re-reads
 * the drawable's size whenever an image is set. setFrame fits the image to the view and makes that
 * fit the minimum scale. onTouchEvent turns drags and pinches into translations and zoomAround
 * calls, each followed by constrainMatrix so the image either covers the view or sits centred in
 * it. After each event it tells the callback's pager whether swiping is allowed, which happens
 * only at the fit scale.
 */
package com.GarlaZo.identist.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;


import app.ui.handlers.GestureHandler;
import app.ui.handlers.PhotoScaleCallback;

public class ScaleImageView extends AppCompatImageView implements View.OnTouchListener {
    public final Context context;
    public GestureDetector gestureDetector;
    public Matrix matrix;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    /**
     * Scale at which the whole image fits the view, set in setFrame; it is also the zoom-out limit
     * and the only scale at which paging is allowed.
     */
    public float fitScale;
    public float minScale;
    /**
     * Finger distance at the previous pinch step, so each move applies only the change since then.
     */
    public float lastPinchDistance;
    public int lastTouchX;
    public int lastTouchY;
    public boolean pinching;
    public PhotoScaleCallback callback;
    /**
     * Scratch buffer for Matrix.getValues; the getters refresh it, and onTouchEvent later reads
     * whatever scale was last copied in.
     */
    public final float[] matrixValues = new float[9];

    public ScaleImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);

        this.context = context;

        initMatrix();
    }

    public void setScaleImageCallback(PhotoScaleCallback callback) {
        this.callback = callback;
    }

    /**
     * Entry 0 of the 3x3 matrix is the x scale; this view always scales x and y together, so it
     * stands for both. Entries 2 and 5 are the translations.
     */
    public float getScale() {

        matrix.getValues(matrixValues);
        return this.matrixValues[0];
    }

    public float getTranslateX() {

        matrix.getValues(matrixValues);
        return this.matrixValues[2];
    }

    public float getTranslateY() {

        matrix.getValues(matrixValues);
        return this.matrixValues[5];
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Events the gesture detector consumes skip pan and zoom, yet the view still reports them
        // as handled.
        if (!gestureDetector.onTouchEvent(motionEvent)) {
            int pointerCount = motionEvent.getPointerCount();
            int action = motionEvent.getAction();
            boolean zoomed = true;
            // Cases group down events, moves and up events by the raw action value, with
            // pointer-index bits included.
            switch (action) {
                case 0:
                case MotionEvent.ACTION_POINTER_DOWN:
                case 261:
                    // One finger anchors a pan; two or more start a pinch measured between the
                    // first two pointers.
                    if (pointerCount < 2) {
                        this.lastTouchX = (int) motionEvent.getX();
                        this.lastTouchY = (int) motionEvent.getY();
                    } else {
                        float x1 = motionEvent.getX(0);
                        float x2 = motionEvent.getX(1);
                        float y1 = motionEvent.getY(0);
                        float y2 = motionEvent.getY(1);
                        float x = x1 - x2;
                        float y = y1 - y2;

                        this.lastPinchDistance = (float) Math.sqrt((x * x) + (y * y));
                        this.pinching = true;
                    }
                    // a new touch is then handled like a move
                case 2:
                    // When a down event falls through, the pinch distance equals the one just
                    // stored and the pan delta is zero, so only constrainMatrix takes effect.
                    if (pointerCount >= 2 && this.pinching) {
                        float x3 = motionEvent.getX(0);
                        float x4 = motionEvent.getX(1);
                        float y3 = motionEvent.getY(0);
                        float y4 = motionEvent.getY(1);
                        float x5 = x3 - x4;
                        float y5 = y3 - y4;

                        float pinchDistanceSq = (float) Math.sqrt((x5 * x5) + (y5 * y5));
                        float diff = pinchDistanceSq - this.lastPinchDistance;
                        int viewWidth = this.viewWidth;
                        // The change in finger distance is taken relative to the view diagonal and
                        // then squared into a zoom: a 600x800 view has a diagonal of 1000, so
                        // spreading by 100 px gives 0.1 and a zoom of 1.1² = 1.21.
                        float scaleFactor = diff / ((float) Math.sqrt((viewHeight * viewHeight) + (viewWidth * viewWidth)));
                        this.lastPinchDistance = pinchDistanceSq;
                        // Zooms about the view centre, not about the point between the fingers.
                        zoomAround(this.viewWidth / 2, (scaleFactor + 1.0f) * (scaleFactor + 1.0f), this.viewHeight / 2);

                        this.constrainMatrix();
                    } else if (!this.pinching) {
                        // Drag delta since the last event, applied in the finger's direction;
                        // constrainMatrix then keeps the image edges from entering the view.
                        int diffX = lastTouchX - (int) motionEvent.getX();
                        int diffY = lastTouchY - (int) motionEvent.getY();
                        this.lastTouchX = (int) motionEvent.getX();
                        this.lastTouchY = (int) motionEvent.getY();
                        this.matrix.postTranslate(-diffX, -diffY);
                        this.constrainMatrix();
                    }
                    break;
                case 1:
                case 6:
                case 262:
                    // The lifting pointer is still counted here, so two pointers means one remains.
                    if (motionEvent.getPointerCount() <= 2) {
                        this.pinching = false;
                    }
                    // The remaining finger becomes the pan anchor, so panning resumes from where
                    // it is instead of jumping.
                    if (pointerCount == 2) {
                        int remaining = motionEvent.getActionIndex() == 0 ? 1 : 0;
                        this.lastTouchX = (int) motionEvent.getX(remaining);
                        this.lastTouchY = (int) motionEvent.getY(remaining);
                    }
                    break;
            }
            // Any difference from the fit scale counts as zoomed and turns pager swiping off.
            if (this.fitScale == this.matrixValues[0]) {
                zoomed = false;
            }

            PhotoScaleCallback canSwipe = this.callback;
            if (canSwipe != null) {
                canSwipe.container.pager.setSwipeable(!zoomed);
            }
        }

        // Always consumed, so this view keeps receiving the whole gesture.
        return true;
    }

    /**
     * Keeps translateX of an image wider than the view between viewWidth − scaledWidth and 0, and
     * centres a narrower one; height works the same way. In a 1000 px view, a 1500 px image at x
     * −700 moves to −500, and an 800 px image ends at x 100 after the clamps and the centring
     * step.
     */
    public final void constrainMatrix() {

        int scaledWidth = (int) (imageWidth * getScale());
        int scaledHeight = (int) (imageHeight * getScale());
        if (getTranslateX() < (-(scaledWidth - this.viewWidth))) {
            this.matrix.postTranslate(-(getTranslateX() + scaledWidth - this.viewWidth), 0.0f);
        }
        if (getTranslateX() > 0.0f) {
            this.matrix.postTranslate(-getTranslateX(), 0.0f);
        }
        if (getTranslateY() < (-(scaledHeight - this.viewHeight))) {
            this.matrix.postTranslate(0.0f, -(getTranslateY() + scaledHeight - this.viewHeight));
        }
        if (getTranslateY() > 0.0f) {
            this.matrix.postTranslate(0.0f, -getTranslateY());
        }
        int i = this.viewWidth;
        if (scaledWidth < i) {
            this.matrix.postTranslate((i - scaledWidth) / 2, 0.0f);
        }
        int i2 = this.viewHeight;
        if (scaledHeight < i2) {
            this.matrix.postTranslate(0.0f, (i2 - scaledHeight) / 2);
        }

        setImageMatrix(this.matrix);
    }

    /**
     * offset and i are the focus point in view coordinates; every caller passes the view centre,
     * which makes the last two translations zero.
     */
    public final void zoomAround(int offset, float scaleFactor, int i) {

        // Stops exactly at minScale when going below it and rejects zooming in past 2; zooming out
        // from above 2 is still allowed.
        if (getScale() * scaleFactor < this.minScale) {
            matrix.getValues(matrixValues);
            matrixValues[Matrix.MSCALE_X] = this.minScale;
            matrixValues[Matrix.MSCALE_Y] = this.minScale;
            matrix.setValues(matrixValues);
            setImageMatrix(this.matrix);
            return;
        }
        if (scaleFactor >= 1.0f && getScale() * scaleFactor > 2.0f) {
            return;
        }

        // Skips scaling when the factor equals the current scale, so the call from setFrame, which
        // passes the fit scale already applied, does not scale twice.
        if (getScale() != scaleFactor) {
            this.matrix.postScale(scaleFactor, scaleFactor);
        }

        // postScale scales about the origin, and shifting by half the growth keeps the view centre
        // in place: a 1000 px wide view at factor 1.21 shifts by −105 px.
        matrix.postTranslate((-(viewWidth * scaleFactor - viewWidth)) / 2f,
                (-(viewHeight * scaleFactor - viewHeight)) / 2f);

        this.matrix.postTranslate(-((float) (offset - (this.viewWidth / 2))) * scaleFactor, 0.0f);
        this.matrix.postTranslate(0.0f, -((float) (i - (this.viewHeight / 2))) * scaleFactor);
        setImageMatrix(this.matrix);
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // A listener's onTouch runs before onTouchEvent, and returning true here would stop
        // onTouchEvent from running; this returns the base View handling's result.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public final boolean setFrame(int left, int top, int right, int bottom) {
        // Recomputes the fit on every layout, discarding any zoom or pan.
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        this.matrix.reset();
        this.fitScale = this.viewWidth / (float) this.imageWidth;
        int translateX = 0;
        int translateY;
        if (this.imageWidth > 0) {
            // Width ratio rounded half-up to two decimals: a 1080 px view and a 2000 px wide image
            // give 0.54.
            BigDecimal scale = BigDecimal.valueOf(this.viewWidth).divide(BigDecimal.valueOf(this.imageWidth), 2, RoundingMode.HALF_UP);
            this.fitScale = scale.setScale(2, RoundingMode.HALF_UP).floatValue();
        }
        // Fit by width unless the image would then be taller than the view
        if (this.imageHeight * this.fitScale > this.viewHeight) {
            // For a 1080x1920 view and a 1000x4000 image, the width fit of 1.08 would make the
            // image 4320 tall, so the scale becomes 0.48 (1920/4000).
            float f = this.viewHeight / (float) this.imageHeight;
            this.fitScale = f;
            this.matrix.postScale(f, f);
            translateX = (right - this.viewWidth) / 2;
            translateY = 0;
        } else {
            float f2 = this.fitScale;
            this.matrix.postScale(f2, f2);
            translateY = (bottom - this.viewHeight) / 2;
        }
        this.matrix.postTranslate(translateX, translateY);
        setImageMatrix(this.matrix);
        float f3 = this.fitScale;
        // The fit scale becomes the zoom-out limit that zoomAround enforces.
        this.minScale = f3;

        // A fit below 1 makes the product fall under minScale, so zoomAround only rewrites the
        // scale to minScale; otherwise it skips the scale and only shifts. constrainMatrix then
        // settles the position.
        this.zoomAround(this.viewWidth / 2, f3, this.viewHeight / 2);
        this.constrainMatrix();

        return super.setFrame(left, top, right, bottom);
    }

    public final void initMatrix() {
        // The MATRIX scale type makes the view draw through the matrix passed to setImageMatrix.
        setScaleType(ImageView.ScaleType.MATRIX);
        this.matrix = new Matrix();

        Drawable drawable = getDrawable();
        if (drawable != null) {
            this.imageWidth = drawable.getIntrinsicWidth();
            this.imageHeight = drawable.getIntrinsicHeight();

            // The touch listener is attached only when a drawable exists.
            setOnTouchListener(this);
        }
        // GestureHandler sees every event first; whatever it consumes bypasses pan and zoom.
        this.gestureDetector = new GestureDetector(this.context, new GestureHandler(this, 0));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Every way of setting an image goes through initMatrix, so the stored size matches the
        // new drawable.
        super.setImageBitmap(bitmap);
        initMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        initMatrix();
    }

    @Override
    public void setImageResource(int i) {
        super.setImageResource(i);
        initMatrix();
    }
}
