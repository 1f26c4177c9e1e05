package app.pager;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButtonToggleGroup;

import app.ui.handlers.TabPagerAdapter;

// Keeps a toggle group on the pager's page: checks the page's button and tells the adapter.
public final class ToggleGroupPageCallback extends ViewPager2.OnPageChangeCallback {
    public final TabPagerAdapter adapter;
    public final MaterialButtonToggleGroup group;

    public ToggleGroupPageCallback(TabPagerAdapter adapter, MaterialButtonToggleGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onPageSelected(int position) {
        if (position < adapter.buttonIds.size()) {
            group.check((Integer) adapter.buttonIds.get(position));
        }
        adapter.onPageSelected(position);
    }
}
