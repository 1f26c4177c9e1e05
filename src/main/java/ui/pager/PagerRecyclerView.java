/*
 * RecyclerView inside a ViewPager2 that ignores touch while viewPager.A is false and tags its
 * accessibility events with the pager's d.
 */
package ui.pager;

import android.content.Context;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerRecyclerView extends RecyclerView {
    public final ViewPager2 viewPager;

    public PagerRecyclerView(ViewPager2 viewPager, Context context) {
        super(context, null);
        this.viewPager = viewPager;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        final ViewPager2 viewPager2 = viewPager;
        // When viewPager.A is false the && skips super, so the event is neither intercepted nor
        // handled.
        return viewPager2.A && super.onInterceptTouchEvent(ev);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        final ViewPager2 viewPager2 = viewPager;
        return viewPager2.A && super.onTouchEvent(ev);
    }

    @Override
    public final CharSequence getAccessibilityClassName() {
        // getClass throws if viewPager.C is null before the name is returned.
        viewPager.C.getClass();
        return super.getAccessibilityClassName();
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        final ViewPager2 viewPager2 = viewPager;
        // From and to index are both d; viewPager.C.l then finishes the event.
        event.setFromIndex(viewPager.d);
        event.setToIndex(viewPager.d);
        viewPager2.C.l(event);
    }
}
