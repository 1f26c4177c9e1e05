/*
 * Turns a double tap on a ScaleImageView into a toggle between its minimum scale and 2x, zooming
 * around the tapped point.
 */
package app.ui.handlers;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.GarlaZo.identist.ui.ScaleImageView;

/**
 * Mode 0 drives a ScaleImageView (double tap zooms). Any other mode gets the default
 * SimpleOnGestureListener behaviour.
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener
{
	public final int mode;
	public final View view;

	public GestureHandler(View view, int mode)
	{
		this.mode = mode;
		this.view = view;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e)
	{
		switch (mode)
		{
			case 0: {
				ScaleImageView siv = (ScaleImageView) view;
				int x = (int) e.getX();
				int y = (int) e.getY();

				// When the image sits more than 0.1 above its minimum, the factor minScale/scale
				// brings it back; for example, scale 3 with minimum 1 gives 1/3. Otherwise 2/scale
				// brings it to 2x.
				if (siv.minScale != siv.getScale() && siv.getScale() - siv.minScale > 0.1f)
				{
					siv.zoomAround(x, siv.minScale / siv.getScale(), y);
				}
				else
				{
					siv.zoomAround(x, 2.0f / siv.getScale(), y);
				}

				siv.constrainMatrix();
				return super.onDoubleTap(e);
			}
			default: {
				return super.onDoubleTap(e);
			}
		}
	}
}
