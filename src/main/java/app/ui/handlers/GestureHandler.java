package app.ui.handlers;

import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.ScaleImageView;
import com.alamkanak.weekview.WeekView1;

import ui.calendar.ActivityLauncher;
import ui.calendar.DateActionClickListener;
import ui.calendar.WeekViewEvent;
import ui.calendar.WeekViewFragment;
import compat.ViewInvalidator;
import compat.ViewPropertyCache;
import app.license.ActionClickListener;
import app.license.LicenseChecks;
import state.StateMapper;
import weekview.CalendarEvent;
import weekview.EmptyViewClickListener;
import weekview.EventRect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.WeakHashMap;

/**
 * One listener serves two views, chosen by mode: 0 drives a ScaleImageView, 1 drives a WeekView1.
 * Any other mode gets the default SimpleOnGestureListener behaviour.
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
	public final boolean onDown(MotionEvent e)
	{
		// In mode 1 the down event is claimed by returning true. The inherited onDown returns
		// false.
		switch (mode)
		{
			case 1: {
				WeekView1 wv = (WeekView1) view;
				int value = WeekView1.s1;
				wv.k();
				return true;
			}
			default: {
				return super.onDown(e);
			}
		}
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

				// If the scale is more than 0.1 above minScale, it zooms back to minScale;
				// otherwise it zooms to 2x. At scale 1.5 with min 1.0 the factor is 1.0/1.5 ≈
				// 0.667. At 1.05 the gap is only 0.05, so the factor is 2.0/1.05 ≈ 1.905.
				if (siv.minScale != siv.getScale() && siv.getScale() - siv.minScale > 0.1f)
				{
					siv.zoomAround(x, siv.minScale / siv.getScale(), y);
				}
				else
				{
					siv.zoomAround(x, 2.0f / siv.getScale(), y);
				}

				// Runs after either zoom branch, so both end in the same constrained state.
				siv.constrainMatrix();
				return super.onDoubleTap(e);
			}
			case 1:
			default: {
				return super.onDoubleTap(e);
			}
		}
	}

	@Override
	public final void onLongPress(MotionEvent e)
	{
		switch (mode)
		{
			case 1: {
				super.onLongPress(e);
				WeekView1 wv = (WeekView1) view;

				if (wv.k1 != null && wv.K != null)
				{
					// hit-test the topmost event rectangle first
					Collections.reverse(wv.K);
					// Collections.reverse works in place on wv.K, so the stored order is flipped
					// on each call that reaches it.
					for (Object item : wv.K)
					{
						EventRect event = (EventRect) item;
						// The edge tests are strict, so a touch exactly on a border misses.
						// Rectangles without rectF are skipped.
						if (event.rectF != null && e.getX() > event.rectF.left && e.getX() < event.rectF.right && e.getY() > event.rectF.top
								&& e.getY() < event.rectF.bottom)
						{
							WeekViewFragment fragment = (WeekViewFragment) wv.k1;
							CalendarEvent q = event.originalEvent;
							// Only a WeekViewEvent gets the dialog. Any other hit still gives
							// haptic feedback and ends the search.
							if (q instanceof WeekViewEvent)
							{
								WeekViewEvent e1 = (WeekViewEvent) q;
								String eventID = e1.eventId;
								String recurringEventID = e1.recurringEventId;
								// The four actions are: open the appointment, then copy, repeat
								// and delete, which pass codes 0, 1 and 2 to
								// DateActionClickListener.
								ItemChoiceDialog.buildChoiceDialog(fragment.p()
											, DialogButtons.createTextButton(fragment.p(), 
														R.drawable.magnifying_glass, 
														R.string.app_appointment, 
														new ActionClickListener(1, fragment, eventID, recurringEventID))
											, DialogButtons.createTextButton(fragment.p(), R.drawable.copy, R.string.app_copy, new DateActionClickListener(fragment, eventID, 0))
											, DialogButtons.createTextButton(fragment.p(), R.drawable.stack, R.string.app_repeat, new DateActionClickListener(fragment, eventID, 1))
											, DialogButtons.createDeleteButton(fragment.p(), new DateActionClickListener(fragment, eventID, 2)))
										.show();
							}
							wv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
							// Only the first matching rectangle reacts.
							return;
						}
					}
				}

				if (wv.n1 != null)
				{
					// A date is looked up only right of wv.J and below wv.s + 2 * wv.n0 + wv.A.
					// Elsewhere date stays null.
					final Calendar date = e.getX() > wv.J
					&& e.getY() > wv.s + (wv.n0 * 2) + wv.A
										  ? WeekView1.a(wv, e.getX(), e.getY())
										  : null;

					if (date != null)
					{
						wv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
					}
				}
				return;
			}
			case 0:
			default: {
				super.onLongPress(e);
				break;
			}
		}
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e)
	{
		switch (mode)
		{
			case 1: {
				WeekView1 wv = (WeekView1) view;
				if (wv.K != null && wv.j1 != null)
				{
					Collections.reverse(wv.K);
					for (Object item : wv.K)
					{
						EventRect event = (EventRect) item;
						// Skips the event whose id equals wv.G0, so wv.G0 must not be null here.
						if (!wv.G0.equals(event.event.id) && event.rectF != null && e.getX() > event.rectF.left && e.getX() < event.rectF.right && e.getY() > event.rectF.top
								&& e.getY() < event.rectF.bottom)
						{
							WeekViewFragment fragment = (WeekViewFragment) wv.j1;
							CalendarEvent q = event.originalEvent;
							if (q instanceof WeekViewEvent)
							{
								WeekViewEvent e1 = (WeekViewEvent) q;
								String eventID = e1.eventId;
								String recurringEventID = e1.recurringEventId;
								// The screen is opened only through the full-version check, keyed
								// by the recurring event id.
								LicenseChecks.runIfFullVersion(fragment.p(), new ActivityLauncher(fragment, recurringEventID, 0));
							}
							wv.playSoundEffect(SoundEffectConstants.CLICK);
							return super.onSingleTapConfirmed(e);
						}
					}
				}

				// Reached only when no event rectangle took the tap.
				WeekView1.d(wv);

				float currentOrigin = wv.v.y;
				if (wv.m1 != null)
				{
					if (e.getX() > wv.J && e.getY() > wv.s + (wv.n0 * 2) + wv.A)
					{
						final Calendar date = WeekView1.a(wv, e.getX(), e.getY());

						if (date != null)
						{
							// The removal and the clearing of wv.b0 touch a copy of wv.L, not the
							// list itself.
							final ArrayList matchingEvents = new ArrayList<>(wv.L);
							EventRect currentMatchingEvents = wv.b0;
							if (currentMatchingEvents != null)
							{
								matchingEvents.remove(currentMatchingEvents.event);
								wv.b0 = null;
							}
							wv.playSoundEffect(SoundEffectConstants.CLICK);
							if (wv.m1 != null)
							{
								EmptyViewClickListener handler = wv.m1;
								// A clone is passed so changes made by the receiver do not reach
								// date.
								Calendar clone = (Calendar) date.clone();
								((WeekViewFragment) handler).addEvent(clone);
							}
						}
					}

				}

				return super.onSingleTapConfirmed(e);
			}
			case 0:
			default: {
				return super.onSingleTapConfirmed(e);
			}
		}
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		switch (mode)
		{
			case 1: {
				WeekView1 wv = (WeekView1) view;
				// The fling is consumed without moving when wv.T is set, when r1 is 2 or 3 without
				// X0, or when r1 is 4 without Y0.
				if (wv.T || (wv.r1 == 2 && !wv.X0) || (wv.r1 == 3 && !wv.X0)
						|| (wv.r1 == 4 && !wv.Y0))
				{
					return true;
				}
				else
				{
					// Any running scroll is stopped first so the fling starts from the current
					// origin. r1 then takes the direction locked in onScroll.
					wv.u.forceFinished(true);
					wv.r1 = wv.q1;
					
					switch (StateMapper.ordinal(wv.r1))
					{
						case 1:
						case 2: {
							// Horizontal fling: the x velocity is scaled by Q0 and the y velocity
							// is 0. x is bounded by c/b and y by f/e, the same bounds onScroll
							// clamps to.
							wv.u.fling((int) wv.v.x
									, (int) wv.v.y
									, (int) (velocityX * wv.Q0)
									, 0
									, (int) WeekView1.c(wv)
									, (int) WeekView1.b(wv)
									, (int) WeekView1.f(wv)
									, (int) WeekView1.e(wv));
							break;
						}
						case 3: {
							// Vertical fling: the x velocity is 0.
							wv.u.fling((int) wv.v.x, (int) wv.v.y, 0, (int) velocityY, (int) WeekView1.c(wv), (int) WeekView1.b(wv), (int) WeekView1.f(wv), (int) WeekView1.e(wv));
							break;
						}
					}
					WeakHashMap animatorMap = ViewPropertyCache.animatorMap;
					ViewInvalidator.postInvalidateOnAnimation(wv);
					return true;
				}
			}
			case 0:
			default: {
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		switch (mode)
		{
			case 1: {
				WeekView1 wv = (WeekView1) view;
				if (wv.T)
				{
					return true;
				}
				else
				{
					// Locks the scroll direction. From ordinal 0 the dominant axis decides:
					// positive distanceX (finger moving left) sets 2, negative sets 3, vertical
					// sets 4. From 1 or 2 it switches only when the opposite horizontal move
					// passes wv.a0. With a0 = 10, distanceX = -12 sets 3.
					switch (StateMapper.ordinal(wv.q1))
					{
						case 0: {
							if (Math.abs(distanceX) > Math.abs(distanceY))
							{
								if (distanceX > 0)
								{
									wv.q1 = 2;
								}
								else
								{
									wv.q1 = 3;
								}
							}
							else
							{
								wv.q1 = 4;
							}
							break;
						}
						case 1: {
							if (Math.abs(distanceX) > Math.abs(distanceY) && distanceX < -wv.a0)
							{
								wv.q1 = 3;
							}
							break;
						}
						case 2: {
							if (Math.abs(distanceX) > Math.abs(distanceY) && distanceX > wv.a0)
							{
								wv.q1 = 2;
							}
							break;
						}
					}

					
					switch (StateMapper.ordinal(wv.q1))
					{
						case 3: {
							float minY = WeekView1.f(wv);
							float maxY = WeekView1.e(wv);

							// The new y is clamped to [minY, maxY]. With v.y = -10, distanceY =
							// -20 and maxY = 0, lastY is 10, so v.y becomes 0.
							final float lastY = wv.v.y - distanceY;

							if (lastY > maxY)
							{
								wv.v.y = maxY;
							}
							else if (lastY < minY)
							{
								wv.v.y = minY;
							}
							else
							{
								wv.v.y -= distanceY;
							}
							break;
						}
						case 1:
						case 2: {
							float minX = WeekView1.c(wv);
							float maxX = WeekView1.b(wv);

							// The horizontal step is scaled by Q0, as in the fling.
							float lastX = wv.v.x - wv.Q0 * distanceX;

							if (lastX > maxX)
							{
								wv.v.x = maxX;
							}
							else if (lastX < minX)
							{
								wv.v.x = minX;
							}
							else
							{
								wv.v.x -= wv.Q0 * distanceX;
							}
							break;
						}
						default: {
							// Any other state returns without redrawing.
							return true;
						}
					}

					WeakHashMap animatorMap = ViewPropertyCache.animatorMap;
					ViewInvalidator.postInvalidateOnAnimation(wv);
					return true;
				}
			}
			case 0:
			default: {
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		}
	}
}
