/*
 * Base fragment that adds a single search item to the options menu and sends its query text to a
 * SearchQueryListener bound to this fragment. Subclasses supply the Filterable to search through
 * getFilterable.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.GarlaZo.identist.R;

public abstract class SearchableFragment extends Fragment {
    public SearchView searchView;
    /**
     * The listener is created once with the fragment, so the same instance is reattached each time
     * the menu is prepared.
     */
    public final SearchQueryListener searchListener = new SearchQueryListener(this, 0);

    public abstract Filterable getFilterable();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // setHasOptionsMenu is also called in onCreate, so the menu callbacks are enabled
        // whichever of the two runs.
        setHasOptionsMenu(true);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_single_search_item, menu);
        // searchView is assigned only in onPrepareOptionsMenu, so it can still be null here, and then nothing is
        // posted.
        View view = this.searchView;
        if (view != null) {
            view.post(new androidx.activity.DeferredTask(this, 7));
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        // The inflated menu must contain app_bar_search. Each prepare reads the SearchView again
        // and reattaches the shared listener.
        this.searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();
        this.searchView.setOnQueryTextListener(this.searchListener);
    }
}
