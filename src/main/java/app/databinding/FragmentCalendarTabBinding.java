// View binding of fragment_calendar_tab.xml: doctor filter, progress, week/month toggle, pager.
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * Holds the views passed in, without lookups or getRoot.
 */
public final class FragmentCalendarTabBinding {
    public final LinearLayout root;
    public final MaterialButton filterButton;
    /**
     * progress is an ImageView rather than a ProgressBar, so any spinning or showing and hiding is
     * done by the caller.
     */
    public final ImageView progress;
    public final MaterialButtonToggleGroup toggleGroup;
    public final MaterialButton monthButton;
    public final MaterialButton weekButton;
    public final ViewPager2 viewPager;

    /**
     * filterButton, monthButton and weekButton share a type, so their positions here alone decide
     * which field each button becomes. Swapped arguments compile silently.
     */
    public FragmentCalendarTabBinding(LinearLayout root, MaterialButton filterButton, ImageView progress,
            MaterialButtonToggleGroup toggleGroup, MaterialButton monthButton, MaterialButton weekButton,
            ViewPager2 viewPager) {
        this.root = root;
        this.filterButton = filterButton;
        this.progress = progress;
        this.toggleGroup = toggleGroup;
        this.monthButton = monthButton;
        this.weekButton = weekButton;
        this.viewPager = viewPager;
    }
}
