/*
 * Keeps a ViewPager2's accessibility data in step with its position: it reports the pager as a
 * collection, offers scroll and page actions only toward pages that exist, and moves one page when
 * such an action is performed. h must run first, as it builds the observer that f hands to an
 * adapter and g unregisters; o clears and re-adds the page actions.
 */
package ui.pager;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p0_2;
import androidx.recyclerview.widget.z0_2;
import androidx.viewpager2.widget.ViewPager2;

import java.util.WeakHashMap;

import o0.a1_2;
import o0.h0_2;

public final class PagerAccessibilityDelegate extends m0.i_2 {
    /**
     * Null until h runs.
     */
    public PagerDataObserver observer;
    /**
     * Attached to the next-page action, backwardAction to the previous-page one.
     */
    public final AutoCompleteItem forwardAction = new AutoCompleteItem(this, 0);
    public final AutoCompleteItem backwardAction = new AutoCompleteItem(this, 1);
    public final ViewPager2 viewPager;

    public PagerAccessibilityDelegate(ViewPager2 viewPager) {
        super(viewPager);
        this.viewPager = viewPager;
    }

    public final void f(p0_2 adapter) {
        // Page actions are rebuilt before the new adapter gets the observer.
        o();
        if (adapter != null) {
            adapter.m(observer);
        }
    }

    public final void g(p0_2 adapter) {
        if (adapter != null) {
            adapter.a.unregisterObserver(observer);
        }
    }


    public final void h(RecyclerView recyclerView) {
        WeakHashMap viewMap = a1_2.a;
        h0_2.s(recyclerView, 2);
        observer = new PagerDataObserver(this, 1);
        final ViewPager2 viewPager2 = viewPager;
        if (h0_2.c(viewPager2) == 0) {
            h0_2.s(viewPager2, 1);
        }
    }

    public final void i(AccessibilityNodeInfo info) {
        int horizontal, vertical;
        ViewPager2 viewPager = this.viewPager;
        if (viewPager.getAdapter() != null) {
            // With orientation 1 the item count goes in horizontal, otherwise in vertical; with no
            // adapter both are 0.
            if (viewPager.getOrientation() == 1) {
                horizontal = viewPager.getAdapter().a();
                vertical = 1;
            } else {
                horizontal = 1;
                vertical = viewPager.getAdapter().a();
            }
        } else {
            horizontal = 0;
            vertical = 0;
        }

        Object collectionInfo = androidx.fragment.app.l_2.g(horizontal, vertical, 0).a;
        info.setCollectionInfo((AccessibilityNodeInfo.CollectionInfo) collectionInfo);

        p0_2 adapter = viewPager.getAdapter();
        if (adapter == null) return;

        int itemCount = adapter.a();
        // Nothing more is offered for an empty adapter or when viewPager.A is false.
        if (itemCount == 0 || !viewPager.A) return;

        // E.g. itemCount 5: at d 0 only 4096 is added, at d 4 only 8192, at d 2 both.
        if (viewPager.d > 0) info.addAction(8192);
        if (viewPager.d < itemCount - 1) info.addAction(4096);
        info.setScrollable(true);
    }

    public final void l(AccessibilityEvent event) {
        ViewPager2 viewPager = this.viewPager;
        event.setSource(viewPager);
        // The event names the pager as source and reports the older ViewPager class name.
        event.setClassName("androidx.viewpager.widget.ViewPager");
    }

    public final void j(View virtualViewChild, p0.h_2 virtualInfoChild) {
        final ViewPager2 viewPager2 = viewPager;
        int column;
        int row;
        // Orientation 1 puts z0_2.J of the child in the row, orientation 0 in the column; the
        // other index stays 0 and each span is 1.
        if (viewPager2.getOrientation() == 1) {
            viewPager2.p.getClass();
            row = z0_2.J(virtualViewChild);
            column = 0;
        } else {
            column = 0;
            row = 0;
        }
        if (viewPager2.getOrientation() == 0) {
            viewPager2.p.getClass();
            column = z0_2.J(virtualViewChild);
        }
        virtualInfoChild.k(androidx.fragment.app.l_2.h(row, 1, column, 1, false, false));
    }

    public final void k(int action, Bundle arguments) {
        // Only the two actions offered in i are handled; any other value throws.
        if (action != 8192 && action != 4096) {
            throw new IllegalStateException();
        }
        ViewPager2 viewPager = this.viewPager;
        // 8192 steps back and 4096 forward, e.g. from item 3 to 2 or 4; nothing moves while
        // viewPager.A is false.
        int n = (action == 8192) ? viewPager.getCurrentItem() - 1 : viewPager.getCurrentItem() + 1;
        if (viewPager.A) viewPager.c(n, true);
    }


    public final void m() {
        o();
        // Below Lollipop an extra event is sent after the rebuild.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            viewPager.sendAccessibilityEvent(2048);
        }
    }


    public final void o() {
        ViewPager2 viewPager = this.viewPager;
        // All four page actions are removed first, so an empty adapter or a false viewPager.A
        // leaves none.
        a1_2.r(viewPager, android.R.id.accessibilityActionPageLeft);
        a1_2.r(viewPager, android.R.id.accessibilityActionPageRight);
        a1_2.r(viewPager, android.R.id.accessibilityActionPageUp);
        a1_2.r(viewPager, android.R.id.accessibilityActionPageDown);
        if (viewPager.getAdapter() == null) return;
        int itemCount = viewPager.getAdapter().a();
        if (itemCount == 0) return;
        if (!viewPager.A) return;
        int lastPage = itemCount - 1;
        AutoCompleteItem actionForward = forwardAction, actionBackward = backwardAction;
        if (viewPager.getOrientation() == 0) {
            // in right-to-left layouts the next page lies to the left
            boolean rtl = viewPager.p.D() == 1;
            int nextRes = rtl ? android.R.id.accessibilityActionPageLeft : android.R.id.accessibilityActionPageRight;
            int prevRes = rtl ? android.R.id.accessibilityActionPageRight : android.R.id.accessibilityActionPageLeft;
            // E.g. 3 items at d 0 in a left-to-right layout: only PageRight is added, bound to
            // forwardAction; in right-to-left it is PageLeft.
            if (viewPager.d < lastPage) {
                a1_2.t(viewPager, new p0.g_2(nextRes, (String) null), actionForward);
            }
            if (viewPager.d > 0) {
                a1_2.t(viewPager, new p0.g_2(prevRes, (String) null), actionBackward);
            }
        } else {
            // Any orientation other than 0 uses PageDown for the next page and PageUp for the
            // previous one.
            if (viewPager.d < lastPage) {
                a1_2.t(viewPager, new p0.g_2(android.R.id.accessibilityActionPageDown, (String) null), actionForward);
            }
            if (viewPager.d > 0) {
                a1_2.t(viewPager, new p0.g_2(android.R.id.accessibilityActionPageUp, (String) null), actionBackward);
            }
        }
    }
}
