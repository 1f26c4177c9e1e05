package app.ui.handlers;

import androidx.fragment.app.Fragment;

import app.calendar.ui.CalendarFragment;

/**
 * {@link FragmentProvider}, который при каждом вызове {@code createFragment()}
 * создаёт новый экземпляр {@link CalendarFragment}.
 */
public final class FragmentFactory implements FragmentProvider {
    public FragmentFactory() {
    }

    @Override
    public Fragment createFragment() {
        // Every call returns a new page; no instance is cached or reused.
        return new CalendarFragment();
    }
}
