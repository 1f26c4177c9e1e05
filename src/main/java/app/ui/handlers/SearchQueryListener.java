/*
 * Forwards every change of a SearchView query to the current filter of the owning fragment.
 */
package app.ui.handlers;

import androidx.appcompat.widget.SearchView;

// The search box of a SearchableFragment: each change filters the page's list.
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final SearchableFragment fragment;
    public final int kind;

    public SearchQueryListener(SearchableFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting runs the same filter as typing does.
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // A page without a list yet has no filter, and the text is ignored.
        if (fragment.getFilterable() != null) {
            fragment.getFilterable().getFilter().filter(newText);
        }
        // True marks the query as handled.
        return true;
    }
}
