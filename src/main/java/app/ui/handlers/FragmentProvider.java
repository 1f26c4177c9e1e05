/*
 * Supplies a new page fragment on demand; the pager keeps one provider for each page.
 */
package app.ui.handlers;

import androidx.fragment.app.Fragment;

public interface FragmentProvider {
    Fragment createFragment();
}
