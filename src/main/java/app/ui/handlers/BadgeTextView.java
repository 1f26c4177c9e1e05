/*
 * Draws a filled circle behind its text and installs itself in a navigation menu. The constructor
 * sets this view as the action view of the backup menu item and styles it there, so the badge
 * starts hidden. draw then paints two concentric circles sized to the larger side of the view
 * before the normal text drawing runs on top. The setters only change the fields that draw reads.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.GarlaZo.identist.R;
import com.google.android.material.navigation.NavigationView;

import androidx.core.content.res.ResourcesCompat;

// A round "!" badge set as the action view of the backup item in the navigation menu.
public class BadgeTextView extends AppCompatTextView {


    public int strokeColor = Color.parseColor("#000000");// stroke color
    public int solidColor = Color.parseColor("#FF0000");
    /**
     * Measured in pixels; it stays 0 until setStrokeWidth converts a dp value.
     */
    public float strokeWidth;

    public BadgeTextView(Context context, NavigationView view) {
        super(context, null);
        int errorColor = ResourcesCompat.getColor(context.getResources(),
                R.color.errorColor, context.getTheme());
        int white = ResourcesCompat.getColor(context.getResources(),
                R.color.primaryTextMonochrome, context.getTheme());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;

        MenuItem item = view.getMenu().findItem(R.id.navigation_backup_data);
        item.setActionView(this);
        // getActionView returns the view just set, so the cast yields this same object, and all
        // the styling below applies to it.
        BadgeTextView warningActionView = (BadgeTextView) item.getActionView();
        // The badge stays GONE until some caller makes it visible.
        warningActionView.setVisibility(View.GONE);
        warningActionView.setGravity(Gravity.CENTER);
        warningActionView.setTypeface(null, Typeface.BOLD);
        warningActionView.setTextColor(white);
        warningActionView.setText("!");
        warningActionView.setLayoutParams(params);

        warningActionView.setPadding(3, 3, 3, 3);
        // A ring of 1 dp; because the stroke and solid colors below are both the error color, the
        // ring merges with the fill.
        warningActionView.setStrokeWidth(1);
        warningActionView.setStrokeColor(errorColor);
        warningActionView.setSolidColor(errorColor);
        warningActionView.requestLayout();

    }

    @Override
    public void draw(Canvas canvas) {
        try {
            Paint paintSolid = new Paint();
            paintSolid.setColor(solidColor);
            paintSolid.setFlags(Paint.ANTI_ALIAS_FLAG);

            Paint paintStroke = new Paint();
            paintStroke.setColor(strokeColor);
            paintStroke.setFlags(Paint.ANTI_ALIAS_FLAG);

            int height = getHeight();
            int width = getWidth();

            // The larger side becomes the diameter: a 20 by 30 view gives h = 30 and r = 15, so
            // the circles are centred at (15, 15).
            int h = height > width ? height : width;
            int r = h / 2;
            // Both sides are then set to h, asking for a square view.
            setHeight(h);
            setWidth(h);

            // outer circle in the stroke color, inner circle in the solid color, smaller by the stroke width
            canvas.drawCircle(h / 2, h / 2, r, paintStroke);
            // The inner radius is r minus strokeWidth, which leaves a ring that wide; 1 dp on a
            // density-3 screen makes it 3 px.
            canvas.drawCircle(h / 2, h / 2, r - this.strokeWidth, paintSolid);
        } catch (Exception e) {

        }
        // The text is drawn after the circles so it sits above them; an exception while drawing
        // the circles is swallowed, and the text is still drawn.
        super.draw(canvas);
    }

    public void setSolidColor(int color) {
        solidColor = color;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(int dp) {
        float d = getContext().getResources().getDisplayMetrics().density;
        strokeWidth = dp * d; // in pixels
    }

}
