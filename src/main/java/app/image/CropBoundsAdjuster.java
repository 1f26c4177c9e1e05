/*
 * Places one edge of a crop rectangle while a handle is dragged, keeping it within a crop window's
 * size limits, the texture bounds and an optional locked aspect ratio. The constructor copies
 * those limits and records how far the touch point is from the grabbed handle. Each adjust method
 * damps a proposed coordinate that passes a limit, snaps it to a nearby texture edge and clamps it
 * to the size limits. If the ratio is positive, it also clamps to the ratio and texture. It then
 * writes that single edge of the rect in place. The static methods reshape a rect to the ratio on
 * one axis.
 */
package app.image;

import android.graphics.PointF;
import android.graphics.RectF;


public final class CropBoundsAdjuster {
    // Handle type, 1-based; 0 is rejected.
    public final int cropType;
    /**
     * Copied from the crop window at construction, so later changes to the window do not reach
     * this adjuster.
     */
    public final float minWidth;
    public final float minHeight;
    public final float maxWidth;
    public final float maxHeight;
    public final PointF handleOffset;
    /**
     * Type 0 throws NullPointerException. Types outside 1 to 9 match no case and keep a zero
     * offset. Otherwise the offset is the handle's reference coordinate minus the touch point.
     */
    public CropBoundsAdjuster(int type, CropWindow cropWindow, float x, float y) {
        if (type == 0) throw new NullPointerException("type");
        cropType = type;
        this.minWidth = cropWindow.getMinWidth();
        this.minHeight = cropWindow.getMinHeight();
        this.maxWidth = cropWindow.getMaxWidth();
        this.maxHeight = cropWindow.getMaxHeight();
        float left = 0;
        float top = 0;
        handleOffset = new PointF(left, top);
        RectF rect = cropWindow.getRect();

        if (type == 0)
        {
            throw new NullPointerException();
        }

        // Types 1 to 4 use the top-left, top-right, bottom-left and bottom-right corners. Types 5
        // and 7 use the left and right edges with y zero, types 6 and 8 use the top and bottom
        // edges with x zero, and type 9 uses the centre. Example: type 2 with right 300, top 50
        // and a touch at (290, 60) gives (10, −10).
        switch (type - 1)
        {
            case 0:
                left = rect.left - x;
                top = rect.top - y;
                break;
            case 1:
                left = rect.right - x;
                top = rect.top - y;
                break;
            case 2:
                left = rect.left - x;
                top = rect.bottom - y;
                break;
            case 3:
                left = rect.right - x;
                top = rect.bottom - y;
                break;
            case 4:
                left = rect.left - x;
                top = 0;
                break;
            case 5:
                left = 0;
                top = rect.top - y;
                break;
            case 6:
                left = rect.right - x;
                top = 0;
                break;
            case 7:
                left = 0;
                top = rect.bottom - y;
                break;
            case 8:
                left = rect.centerX()- x;
                top =  rect.centerY() - y;
                break;
        }

        handleOffset.x = left;
        handleOffset.y = top;
    }

    /**
     * Insets both sides by half of (width minus height × ratio), so the width becomes height ×
     * ratio around the same centre; a negative inset widens the rect. Example: 300 × 100 with
     * ratio 2 insets by 50, giving width 200. The rect is then shifted back inside the texture;
     * one wider than the texture ends flush right.
     */
    public static void clampHorizontal(RectF theRect, RectF textureBounds, float lockedAspectRatio)
    {
        float ratio = ((theRect.width() - (theRect.height() * lockedAspectRatio)) / 2);
        theRect.inset(ratio, 0);

        if (theRect.left  < textureBounds.left)
            theRect.offset(textureBounds.left - theRect.left, 0);
        if (theRect.right > textureBounds.right)
            theRect.offset(textureBounds.right - theRect.right, 0);

    }

    /**
     * Same steps on the vertical axis: the height becomes width ÷ ratio, and a rect taller than
     * the texture ends flush with its bottom.
     */
    public static void clampVertical(RectF theRect, RectF textureBounds, float lockedAspectRatio)
    {
        float ratio = ((theRect.height() - (theRect.width() / lockedAspectRatio)) / 2);
        theRect.inset(0, ratio);

        if (theRect.top < textureBounds.top)
            theRect.offset(0, textureBounds.top - theRect.top);
        if (theRect.bottom > textureBounds.bottom)
            theRect.offset(0, textureBounds.bottom - theRect.bottom);
    }

    /**
     * edgeStickyLimit is where damping starts. The stuck flags mark left or right edges that
     * cannot move, which decides how far the locked ratio lets the height grow. Only
     * theRect.bottom and handleOffset.y change.
     */
    public final void adjustBottom(RectF theRect, float yDiff, RectF textureBounds, int edgeStickyLimit, float limitAspectRatioToBounds, float lockedAspectRatio, boolean proposedLeftStuck, boolean proposedRightStuck) {

        //Handle drag beneath upper bounds.
        if (yDiff > edgeStickyLimit)
        {
            // The overshoot past the limit is divided by 1.05, and the offset is lowered by that
            // result ÷ 1.1. Example: limit 100 and yDiff 121 give yDiff 120 and an offset about
            // 18.2 lower. Past texture.bottom, the offset drops by a further half of that
            // overshoot.
            yDiff = (yDiff - edgeStickyLimit) / 1.05f + edgeStickyLimit;
            handleOffset.y = handleOffset.y - (yDiff - edgeStickyLimit) / (1.1f);
        }
        if (yDiff > textureBounds.bottom)
            handleOffset.y = handleOffset.y - (yDiff - textureBounds.bottom) / 2f;

        // With a positive limit, any gap to the texture bottom smaller than the limit, negative
        // gaps included, snaps the edge onto it. The snap is repeated after the height clamps,
        // since they can move the edge.
        if (textureBounds.bottom - yDiff < limitAspectRatioToBounds)
            yDiff = textureBounds.bottom;

        // Handle drag beyond lower bounds.
        if (yDiff - theRect.top < minHeight)
            yDiff = minHeight + theRect.top;
        if (yDiff - theRect.top > maxHeight)
            yDiff = theRect.top + maxHeight;
        if (textureBounds.bottom - yDiff < limitAspectRatioToBounds)
            yDiff = textureBounds.bottom;

        // The width follows as height × ratio. Each correction recomputes yDiff from a target
        // width, capped at texture.bottom. Example: top 0, ratio 2 and yDiff 50 give width 100;
        // with minWidth 120, yDiff becomes 60.
        if (lockedAspectRatio > 0) {

            // keep activeRect after adjusting
            float newWidth = (yDiff - theRect.top) *lockedAspectRatio;
            float bound;
            if (newWidth < minWidth) {
                yDiff = Math.min(textureBounds.bottom, theRect.top + (minWidth / lockedAspectRatio));
                newWidth = (yDiff - theRect.top) * lockedAspectRatio;
            }
            if (newWidth > maxWidth) {
                yDiff = Math.min(textureBounds.bottom, theRect.top + (maxWidth / lockedAspectRatio));
                newWidth = (yDiff - theRect.top) * lockedAspectRatio;
            }
            // When both sides are stuck, the height is capped at texture width ÷ ratio. When only
            // left is stuck, the width is measured leftward from theRect.right and kept right of
            // texture.left. When only right is stuck, it is measured rightward from theRect.left
            // and kept left of texture.right.
            if (proposedLeftStuck && proposedRightStuck) {
                bound = Math.min(textureBounds.bottom, theRect.top + (textureBounds.width() / lockedAspectRatio));
                yDiff = Math.min(yDiff, bound);
            } else {
                if (proposedLeftStuck) {
                    if (theRect.right - newWidth < textureBounds.left) {
                        yDiff = Math.min(textureBounds.bottom, theRect.top + ((theRect.right - textureBounds.left) / lockedAspectRatio));
                        newWidth = (yDiff - theRect.top) * lockedAspectRatio;
                    }
                }
                if (proposedRightStuck) {
                    if (theRect.left + newWidth > textureBounds.right) {
                        bound = Math.min(textureBounds.bottom, theRect.top + ((textureBounds.right - theRect.left) / lockedAspectRatio));
                        yDiff = Math.min(yDiff, bound);
                    }
                }
            }
        }

        theRect.bottom = yDiff;
    }

    /**
     * Mirror of adjustBottom for the left edge: damping starts at x 0, and the stuck flags name
     * top and bottom. Only theRect.left and handleOffset.x change.
     */
    public final void adjustLeft(RectF theRect, float xDiff, RectF textureBounds, float limitAspectRatioToBounds, float lockedAspectRatio, boolean proposedTopStuck, boolean proposedBottomStuck) {
        // Handle drag beyond lower bounds.
        if (xDiff < 0) {
            // xDiff is negative here, so the offset rises. Example: −21 becomes −20, and
            // handleOffset.x rises about 18.2.
            xDiff = xDiff / 1.05f;
            handleOffset.x = handleOffset.x - xDiff / 1.1f;

        }
        if (xDiff < textureBounds.left)
            handleOffset.x = handleOffset.x - (xDiff - textureBounds.left) / 2f;

        if (xDiff - textureBounds.left < limitAspectRatioToBounds)
            xDiff = textureBounds.left;

        // The width is measured from theRect.right, so the minimum pushes xDiff left and the
        // maximum pulls it right.
        if (theRect.right - xDiff < minWidth)
            xDiff = theRect.right - minWidth;

        if (theRect.right - xDiff > maxWidth)
            xDiff = theRect.right - maxWidth;

        if (xDiff - textureBounds.left < limitAspectRatioToBounds)
            xDiff = textureBounds.left;

        // The height follows as width ÷ ratio. Corrections use Math.max, since a smaller xDiff
        // widens the rect, and never pass texture.left. Example: right 200, ratio 2 and xDiff 100
        // give height 50; with minHeight 60, xDiff becomes 80.
        if (lockedAspectRatio > 0) {
            float newHeight = (theRect.right - xDiff) / lockedAspectRatio;
            float bound;

            if (newHeight < minHeight) {
                xDiff = Math.max(textureBounds.left, theRect.right - (minHeight * lockedAspectRatio));
                newHeight = (theRect.right - xDiff) / lockedAspectRatio;
            }
            if (newHeight > maxHeight) {
                xDiff = Math.max(textureBounds.left, theRect.right - (maxHeight * lockedAspectRatio));
                newHeight = (theRect.right - xDiff) / lockedAspectRatio;
            }
            // When both edges are stuck, the width is capped at texture height × ratio. When only
            // top is stuck, the height grows upward from theRect.bottom; when only bottom is
            // stuck, it grows downward from theRect.top.
            if (proposedTopStuck && proposedBottomStuck) {
                bound = Math.max(textureBounds.left, theRect.right - (textureBounds.height() * lockedAspectRatio));
                xDiff = Math.max(xDiff, bound);
            } else {
                if (proposedTopStuck) {
                    if (theRect.bottom - newHeight < textureBounds.top) {
                        xDiff = Math.max(textureBounds.left, theRect.right - ((theRect.bottom - textureBounds.top) * lockedAspectRatio));
                        newHeight = (theRect.right - xDiff) / lockedAspectRatio;
                    }
                }
                if (proposedBottomStuck) {
                    if (theRect.top + newHeight > textureBounds.bottom) {
                        bound = Math.max(textureBounds.left, theRect.right - ((textureBounds.bottom - theRect.top) * lockedAspectRatio));
                        xDiff = Math.max(xDiff, bound);
                    }
                }
            }
        }
        theRect.left = xDiff;

    }

    /**
     * Mirror of adjustBottom for the right edge: damping starts beyond widthCap, and top and
     * bottom are the stuck edges. Only theRect.right and handleOffset.x change.
     */
    public final void adjustRight(RectF theRect, float xDiff, RectF textureBounds, int widthCap, float limitAspectRatioToBounds, float lockedAspectRatio, boolean proposedTopStuck, boolean proposedBottomStuck) {
        //Handle drag beyond upper bounds.
        if (xDiff > widthCap)
        {
            xDiff = (xDiff - widthCap) / 1.05f + widthCap;
            handleOffset.x = handleOffset.x - (xDiff - widthCap) / (1.1f);
        }
        if(xDiff > textureBounds.right)
            handleOffset.x = handleOffset.x - (xDiff - textureBounds.right) / 2f;

        if (textureBounds.right - xDiff < limitAspectRatioToBounds)
            xDiff = textureBounds.right;

        // Handle drag beyond lower bounds.
        if (xDiff - theRect.left < minWidth)
            xDiff = theRect.left + minWidth;
        if (xDiff - theRect.left > maxWidth)
            xDiff = theRect.left + maxWidth;
        if (textureBounds.right - xDiff < limitAspectRatioToBounds)
            xDiff = textureBounds.right;

        // Example: left 0, ratio 2 and xDiff 100 give height 50; with maxHeight 40, xDiff becomes
        // 80, capped at texture.right.
        if (lockedAspectRatio > 0) {
            float newHeight = (xDiff - theRect.left) / lockedAspectRatio;
            float bound;

            // keep activeRect after adjusting.
            if (newHeight < minHeight) {
                xDiff = Math.min(textureBounds.right, theRect.left + (minHeight * lockedAspectRatio));
                newHeight = (xDiff - theRect.left) / lockedAspectRatio;
            }
            if (newHeight > maxHeight) {
                xDiff = Math.min(textureBounds.right, theRect.left + (maxHeight * lockedAspectRatio));
                newHeight = (xDiff - theRect.left) / lockedAspectRatio;
            }
            if (proposedTopStuck && proposedBottomStuck) {
                bound = Math.min(textureBounds.right, theRect.left + (textureBounds.height() * lockedAspectRatio));
                xDiff = Math.min(xDiff, bound);
            } else {
                if (proposedTopStuck) {
                    if (theRect.bottom - newHeight < textureBounds.top) {
                        xDiff = Math.min(textureBounds.right, theRect.left + ((theRect.bottom - textureBounds.top) * lockedAspectRatio));
                        newHeight = (xDiff - theRect.left) / lockedAspectRatio;
                    }
                }
                if (proposedBottomStuck) {
                    if (theRect.top + newHeight > textureBounds.bottom) {
                        bound = Math.min(textureBounds.right, theRect.left + ((textureBounds.bottom - theRect.top) * lockedAspectRatio));
                        xDiff = Math.min(xDiff, bound);
                    }
                }
            }
        }
        theRect.right = xDiff;
    }

    /**
     * Mirror of adjustLeft for the top edge: damping starts at y 0, and left and right are the
     * stuck edges. Only theRect.top and handleOffset.y change.
     */
    public final void adjustTop(RectF theRect, float yDiff, RectF textureBounds, float limitAspectRatioToBounds, float lockedAspectRatio, boolean proposedLeftStuck, boolean proposedRightStuck) {
        //Handle drag beyond lower bounds.
        if (yDiff < 0) {
            yDiff = yDiff / 1.05f;
            handleOffset.y = handleOffset.y - yDiff / 1.1f;
        }
        if (yDiff < textureBounds.top)
            handleOffset.y = handleOffset.y - (yDiff - textureBounds.top) / 2f;

        if (yDiff - textureBounds.top < limitAspectRatioToBounds)
            yDiff = textureBounds.top;

        if (theRect.bottom - yDiff < minHeight)
            yDiff = theRect.bottom - minHeight;
        if (theRect.bottom - yDiff > maxHeight)
            yDiff = theRect.bottom - maxHeight;
        if (yDiff - textureBounds.top < limitAspectRatioToBounds)
            yDiff = textureBounds.top;

        // Example: bottom 100, ratio 2 and yDiff 50 give width 100; with maxWidth 80, yDiff
        // becomes 60. Corrections never rise above texture.top.
        if (lockedAspectRatio > 0) {

            // keep activeRect after adjusting.
            float newWidth = (theRect.bottom - yDiff) * lockedAspectRatio;
            float bound;
            if (newWidth < minWidth) {
                yDiff = Math.max(textureBounds.top, theRect.bottom - (minWidth / lockedAspectRatio));
                newWidth = (theRect.bottom - yDiff) * lockedAspectRatio;
            }
            if (newWidth > maxWidth) {
                yDiff = Math.max(textureBounds.top, theRect.bottom - (maxWidth / lockedAspectRatio));
                newWidth = (theRect.bottom - yDiff) * lockedAspectRatio;
            }

            if (proposedLeftStuck && proposedRightStuck) {
                bound = Math.max(textureBounds.top, theRect.bottom - (textureBounds.width() / lockedAspectRatio));
                yDiff = Math.max(yDiff, bound);
            } else {
                if (proposedLeftStuck) {
                    if (theRect.right - newWidth < textureBounds.left) {
                        yDiff = Math.max(textureBounds.top, theRect.bottom - ((theRect.right - textureBounds.left) / lockedAspectRatio));
                        newWidth = (theRect.bottom - yDiff) * lockedAspectRatio;
                    }
                }

                if (proposedRightStuck) {
                    if (theRect.left + newWidth > textureBounds.right) {
                        bound = Math.max(textureBounds.top, theRect.bottom - ((textureBounds.right - theRect.left) / lockedAspectRatio));
                        yDiff = Math.max(yDiff, bound);
                    }
                }
            }
        }
        theRect.top = yDiff;
    }

}
