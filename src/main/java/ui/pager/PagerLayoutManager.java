/*
 * Returns no view from d while the pager's ScrollEventTracker reports a fake drag, and defers to
 * the parent otherwise.
 */
package ui.pager;

import android.view.View;

import androidx.recyclerview.widget.m0_2;
import androidx.recyclerview.widget.z0_2;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerLayoutManager extends m0_2 {
    public final ViewPager2 viewPager;
    public PagerLayoutManager(ViewPager2 viewPager) {
        super();
        this.viewPager = viewPager;
    }

    @Override
    public final View d(z0_2 layoutManager) {
        // Read on each call, so the result follows the tracker's current state.
        boolean enabled = ((ScrollEventTracker) viewPager.w.c).fakeDragging;
        return enabled ? null : super.d(layoutManager);
    }
}
