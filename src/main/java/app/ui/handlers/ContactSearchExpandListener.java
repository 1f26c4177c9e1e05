/*
 * Keeps the contact-import search view's focus in step with its menu item: expanding makes it
 * focusable and opens it out of its iconified state, and collapsing clears its focus. Both
 * handlers return true so the expand or collapse goes ahead.
 */
package app.ui.handlers;

import android.view.MenuItem;

import com.GarlaZo.identist.ui.ImportContactsActivity;

public final class ContactSearchExpandListener implements MenuItem.OnActionExpandListener {
    public final ImportContactsActivity activity;

    public ContactSearchExpandListener(ImportContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        (activity.searchView).clearFocus();
        return true;
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        ImportContactsActivity activity = this.activity;
        (activity.searchView).setFocusable(true);
        (activity.searchView).setIconified(false);
        return true;
    }
}
