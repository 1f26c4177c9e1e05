/*
 * Measures Android views on behalf of layout widgets. measure turns a widget's horizontal and
 * vertical behaviours and dimensions, read from a result object, into two MeasureSpecs. It then
 * measures the view, or reuses its last size when nothing relevant changed, applies min, max and
 * ratio limits, and writes the size, the baseline and a changed flag back into the result. The int
 * fields captured by the constructor supply the parent specs and paddings used along the way.
 */
package layout.measure;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;

import z.r_2;

public final class WidgetMeasurer
{
    public final Object widget;
    public final Object host;
    public int baseline;
    public int bottom;
    public int left;
    public int parentSize;
    public int right;
    public int top;

    /**
     * Pairs a host layout with a child layout; with this constructor every int field stays 0.
     */
    public WidgetMeasurer (ConstraintLayout host,ConstraintLayout widget)
    {
        this.host = host;
        this.widget = widget;
    }

    public static boolean isSpecMatching (int other,int spec,int computed)
    {
        // Identical specs always match.
        if (other==spec) return true;

        int mode1 = View.MeasureSpec.getMode(other);
        int size1 = View.MeasureSpec.getSize(other);

        int mode2 = View.MeasureSpec.getMode(spec);
        int size2 = View.MeasureSpec.getSize(spec);

        // Otherwise the new spec must be exact (1073741824 is MeasureSpec.EXACTLY), the old one
        // AT_MOST (Integer.MIN_VALUE) or UNSPECIFIED (0), and the computed size must equal the new
        // exact size. Example: old AT_MOST 500 and new EXACTLY 300 with computed 300 gives true,
        // while computed 299 gives false.
        return mode2==1073741824 && (mode1==Integer.MIN_VALUE || mode1==0) && computed==size2;
    }

    public WidgetMeasurer (WidgetGroup host,w.e_2 widget,u.d_2 solver,int parentSize)
    {
        this.host = host;
        // The widget is held through a WeakReference, so the measurer alone does not keep it
        // reachable.
        this.widget = new WeakReference(widget);

        // Each o() value is read once, here; later changes to the widget are not seen by this
        // measurer.
        left = u.d_2.o(widget.I);
        top = u.d_2.o(widget.J);
        right = u.d_2.o(widget.K);
        bottom = u.d_2.o(widget.L);
        baseline = u.d_2.o(widget.M);
        this.parentSize = parentSize;
    }

    public final void measure (w.e_2 widget,x.b_2 result)
    {
        // A null widget, or one whose T is null below, leaves result untouched.
        if (widget==null) return;

        // A g0 of 8 reports zero for e, f and g without measuring anything.
        if (widget.g0==8)
        {
            result.e = 0;
            result.f = 0;
            result.g = 0;
            return;
        }
        if (widget.T==null) return;

        int horizontalBehavior = result.a;
        int verticalBehavior = result.b;
        int horizontalDimension = result.c;
        int verticalDimension = result.d;
        // horizontalPadding feeds the height specs below, and verticalPadding feeds the width
        // specs.
        int horizontalPadding = this.left+this.top;
        int verticalPadding = this.right;

        View view = (View)widget.f0;

        int childMeasureSpec;
        int childMeasureSpec2;
        w.d_2 anchor;
        w.d_2 anchor2;

        // Width spec from the horizontal dimension behaviour

        switch (u.h_2.c(horizontalBehavior))
        {
            case 0:
            {
                // The dimension is imposed as an exact size.
                childMeasureSpec = View.MeasureSpec.makeMeasureSpec(horizontalDimension,1073741824);
                break;
            }
            case 1:
            {
                // -2 is LayoutParams.WRAP_CONTENT, so the view chooses its own size within the
                // parent spec held in the baseline field, less verticalPadding.
                childMeasureSpec = ViewGroup.getChildMeasureSpec(this.baseline,verticalPadding,-2);
                break;
            }
            case 2:
            {
                childMeasureSpec = ViewGroup.getChildMeasureSpec(this.baseline,verticalPadding,-2);
                boolean matchConstraint = widget.r==1;
                int strategy = result.j;

                if (strategy==1 || strategy==2)
                {
                    boolean isSame = view.getMeasuredHeight()==widget.l();

                    // Because !matchConstraint || matchConstraint && isSame equals
                    // !matchConstraint || isSame, the width spec becomes exactly q() unless r is
                    // 1, the measured height differs from l(), A() is false and j is 1. Example: j
                    // 1, r 1, measured height 100, l() 120 and A() false keep the wrap spec.
                    if (result.j==2 || !matchConstraint || matchConstraint && isSame || widget.A())
                    {
                        childMeasureSpec = View.MeasureSpec.makeMeasureSpec(widget.q(),1073741824);
                    }
                }
                break;
            }
            case 3:
            {
                anchor = widget.I;
                anchor2 = widget.K;

                childMeasureSpec = this.baseline;
                int paddingX = 0;
                // A null anchor adds no margin. Example: right 16 plus g values 8 and 8 gives 32
                // of padding, and -1 (MATCH_PARENT) asks for the whole remaining size.
                if (anchor!=null) paddingX = anchor.g;
                if (anchor2!=null) paddingX += anchor2.g;

                // Computing size with remaining space given some footprint
                childMeasureSpec = ViewGroup.getChildMeasureSpec(childMeasureSpec,verticalPadding+paddingX,-1);
                break;
            }
            default:
                // A spec of 0 means UNSPECIFIED with a size of 0.
                childMeasureSpec = 0;
        }

        // Height spec from the vertical dimension behaviour

        switch (u.h_2.c(verticalBehavior))
        {
            case 0:
            {
                childMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(verticalDimension,1073741824);
                break;
            }
            case 1:
            {
                // Builds the same wrap spec as for the width, but from parentSize and
                // horizontalPadding.
                childMeasureSpec2 = ViewGroup.getChildMeasureSpec(this.parentSize,horizontalPadding,-2);
                break;
            }
            case 2:
            {
                childMeasureSpec2 = ViewGroup.getChildMeasureSpec(this.parentSize,horizontalPadding,-2);
                boolean matchConstraint = widget.s==1;
                int strategy = result.j;

                if (strategy==1 || strategy==2)
                {
                    boolean isSame = view.getMeasuredWidth()==widget.q();

                    // Mirrors the width rule: the height spec becomes exactly l() unless s is 1,
                    // the measured width differs from q(), B() is false and j is 1.
                    if (result.j==2 || !matchConstraint || matchConstraint && isSame || widget.B())
                    {
                        childMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(widget.l(),1073741824);
                    }
                }
                break;
            }
            case 3:
            {
                // The null checks look at the horizontal anchors
                anchor = widget.I;
                anchor2 = widget.K;

                childMeasureSpec2 = this.parentSize;
                int paddingY = 0;
                if (anchor!=null) paddingY = widget.J.g;
                if (anchor2!=null) paddingY += widget.L.g;

                // Computing size with remaining space given some footprint
                childMeasureSpec2 = ViewGroup.getChildMeasureSpec(childMeasureSpec2,horizontalPadding+paddingY,-1);
                break;
            }
            default:
                childMeasureSpec2 = 0;
        }
        w.e_2 parent = (w.f_2)widget.T;

        Object host = this.host;

        if (parent!=null)
        {
            // The view's last size is reused without measuring only when every check here holds,
            // including both stored specs G and H matching the new ones under isSpecMatching. The
            // host is cast to ConstraintLayout at this point.
            if (com.bumptech.glide.e_2.w(((ConstraintLayout)host).r,256) && view.getMeasuredWidth()==widget.q() && view.getMeasuredWidth()<parent.q() && view.getMeasuredHeight()==widget.l() && view.getMeasuredHeight()<parent.l() && view.getBaseline()==widget.a0 && !widget.z() && isSpecMatching(widget.G,childMeasureSpec,widget.q()) && isSpecMatching(widget.H,childMeasureSpec2,widget.l()))
            {
                result.e = widget.q();
                result.f = widget.l();
                result.g = widget.a0;
                return;
            }
        }

        // These flags compare the raw behaviours with 3, while wrapX looks at the vertical
        // behaviour and wrapY at the horizontal one.
        boolean matchParentX = horizontalBehavior==3;
        boolean matchParentY = verticalBehavior==3;
        boolean wrapX = verticalBehavior==4 || verticalBehavior==1;
        boolean wrapY = horizontalBehavior==4 || horizontalBehavior==1;
        boolean smartAdjustX = matchParentX && widget.W>0.0f;
        boolean smartAdjustY = matchParentY && widget.W>0.0f;

        if (view==null) return;

        z.d_2 layoutParams = (z.d_2)view.getLayoutParams();

        int baseline = 0;
        int newWidth = 0;
        int newHeight = 0;

        // Measure the view unless both dimensions are plain match-constraint and no strategy forces it

        int strategy = result.j;
        // When measuring is skipped, width, height and baseline stay 0, so result reports a size
        // of 0 and result.i is true unless c and d are both 0.
        if (strategy==1 || strategy==2 || !matchParentX || widget.r!=0 || !matchParentY || widget.s!=0)
        {
            if (view instanceof r_2 && widget instanceof w.h_2)
            {
                ((r_2)view).j((w.h_2)widget,childMeasureSpec,childMeasureSpec2);
            }
            else
            {
                view.measure(childMeasureSpec,childMeasureSpec2);
            }

            // Storing the specs just used and clearing g lets the reuse check above compare
            // against this measurement the next time.
            widget.G = childMeasureSpec;
            widget.H = childMeasureSpec2;
            widget.g = false;

            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();
            baseline = view.getBaseline();
            newWidth = measuredWidth;
            newHeight = measuredHeight;

            // Clamp to the widget's min and max sizes
            if (widget.u_3>0) newWidth = Math.max(widget.u_3,newWidth);
            // Min is applied before max, so max wins when the two conflict. Example: u_3 50, v 40
            // and measured 30 give 50, then 40.
            if (widget.v>0) newWidth = Math.min(widget.v,newWidth);
            if (widget.x>0) newHeight = Math.max(widget.x,newHeight);
            if (widget.y>0) newHeight = Math.min(widget.y,newHeight);

            if (!com.bumptech.glide.e_2.w(((ConstraintLayout)host).r,1))
            {
                if (smartAdjustX && wrapX)
                {
                    // Adding 0.5f before the cast rounds half up. Example: W 1.5 and height 100
                    // give width 150; in the other branch, width 150 gives height 100.
                    newWidth = (int)(newHeight*widget.W+0.5f);
                }
                else if (smartAdjustY && wrapY)
                {
                    newHeight = (int)(newWidth/widget.W+0.5f);
                }
            }

            if (measuredWidth!=newWidth || measuredHeight!=newHeight)
            {
                // Only a dimension whose size changed gets a new exact spec; the other keeps its
                // earlier spec.
                if (measuredWidth!=newWidth) childMeasureSpec = View.MeasureSpec.makeMeasureSpec(newWidth,1073741824);
                if (measuredHeight!=newHeight) childMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(newHeight,1073741824);

                view.measure(childMeasureSpec,childMeasureSpec2);
                widget.G = childMeasureSpec;
                widget.H = childMeasureSpec2;
                widget.g = false;

                // Sizes are read back from the second measurement and are not clamped again.
                newWidth = view.getMeasuredWidth();
                newHeight = view.getMeasuredHeight();
                baseline = view.getBaseline();
            }
        }

        boolean notGoneBaseline = baseline!=-1;
        // Example: c 100, d 50, measured 100 by 50 and baseline 30 equal to a0 leave i false, with
        // h true and g 30.
        result.i = newWidth!=result.c || newHeight!=result.d;

        if (layoutParams.c0) notGoneBaseline = true;

        // A baseline other than -1 already implies notGoneBaseline, so this flags a change
        // whenever a real baseline differs from a0.
        if (notGoneBaseline && baseline!=-1 && widget.a0!=baseline)
        {
            result.i = true;
        }

        result.e = newWidth;
        result.f = newHeight;
        // h is true when a baseline exists or the layout params set c0, and g may still be -1.
        result.h = notGoneBaseline;
        result.g = baseline;
    }
}
