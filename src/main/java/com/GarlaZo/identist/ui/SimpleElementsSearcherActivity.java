/*
 * Lets the user search a list of elements by title and returns the picked one to the calling
 * activity as a result. Callers build the start intent with the static factories, which pack
 * parallel arrays of image indexes and titles, and optionally subtitles and ids, as extras.
 * onCreate unpacks them into ElementItem objects, which SearchResultsAdapter shows in a
 * RecyclerView. Each query typed into the SearchView runs the adapter's filter, which swaps the
 * shown list. Tapping a row maps it back to its position in the full list and finishes with
 * RESULT_OK carrying that position, or the matching id when ids were given.
 */
package com.GarlaZo.identist.ui;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import app.callbacks.Constants;
import app.ui.handlers.ArrayFactory;
import app.ui.handlers.ProjectionFunction;
import app.ui.handlers.ZeroSupplier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.IntStream;

public class SimpleElementsSearcherActivity extends AppCompatActivity {

    /**
     * Result extra key whose value is an int position in the full list, or a String id when an id
     * array was passed, so the caller must read it with the matching getter.
     */
    public static final String RESULT_KEY_ELEMENT_INDEX = "RESULT_KEY_ELEMENT_INDEX";
    private static final String EXTRA_IMG_ARRAY = "EXTRA_IMG_ARRAY";
    private static final String EXTRA_TITLE_ARRAY = "EXTRA_TITLE_ARRAY";
    private static final String EXTRA_SUBTITLE_ARRAY = "EXTRA_SUBTITLE_ARRAY";
    private static final String EXTRA_ID_ARRAY = "EXTRA_ID_ARRAY";
    public static final int REQUEST_CODE = 0;
    public static final int DEFAULT_MODE = 0;
    private Context context;
    /**
     * Full, unfiltered list in intent order; its positions are what a pick returns and what the
     * ids array is indexed by.
     */
    private List<ElementItem> elements;
    private SearchResultsAdapter adapter;
    private SearchView searchView;
    /** With ids, a pick returns the element's id (a string) rather than its position. */
    private String[] ids;

    public SimpleElementsSearcherActivity() {
    }

    /**
     * Carries only images and titles as parallel arrays; imgArray sets the element count, so
     * titleArray needs at least as many entries.
     */
    public static Intent createIntent(Context origin, int[] imgArray, String[] titleArray) {
        Intent result = new Intent(origin, SimpleElementsSearcherActivity.class);
        result.putExtra(EXTRA_IMG_ARRAY, imgArray);
        result.putExtra(EXTRA_TITLE_ARRAY, titleArray);
        return result;
    }

    /** Elements with a second line (e.g. a price) that return their id when picked. */
    public static Intent newIntent(Context origin, int[] imgArray, String[] titleArray, String[] subtitleArray, String[] idArray) {
        Intent result = createIntent(origin, imgArray, titleArray);
        result.putExtra(EXTRA_SUBTITLE_ARRAY, subtitleArray);
        result.putExtra(EXTRA_ID_ARRAY, idArray);
        return result;
    }

    /** The procedure types: name, price and id of each. */
    public static Intent newIntentForValues(Context origin, Collection values) {
        // The image array gets one entry per value from ZeroSupplier(0). Titles, subtitles and ids
        // each come from one pass over values, mapped by ProjectionFunction with 1, 2 and 3 and
        // collected through ArrayFactory, so all four arrays have values.size() entries in the
        // collection's iteration order.
        return newIntent(origin,
                IntStream.generate(new ZeroSupplier(0)).limit(values.size()).toArray(),
                (String[]) values.stream().map(new ProjectionFunction(1)).toArray(new ArrayFactory(1)),
                (String[]) values.stream().map(new ProjectionFunction(2)).toArray(new ArrayFactory(2)),
                (String[]) values.stream().map(new ProjectionFunction(3)).toArray(new ArrayFactory(3)));
    }

    private List<ElementItem> createItems(int[] imgArray, String[] titleArray) {
        List<ElementItem> result = new ArrayList<>();

        // The loop runs over imgArray, so extra titles are ignored.
        for (int i = 0; i < imgArray.length; i++)
            result.add(new ElementItem(imgArray[i], titleArray[i]));

        return result;
    }

    /**
     * Gives dark status-bar icons on a white bar; the light-status-bar flag exists only from API
     * 23 (M), so older devices keep the theme's bar.
     */
    private void setLightStatusBar(View decorView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = decorView.getSystemUiVisibility();
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // for dark icons
            decorView.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(0xFFFFFFFF); // white
        }
    }


    @Override
    public void onBackPressed() {
        // searchView is set in onCreateOptionsMenu. Back first collapses an open search field and
        // leaves the activity only when the field is already iconified.
        if (!searchView.isIconified()) searchView.setIconified(true);
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_elements_searcher);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        context = this;
        Intent startIntent = getIntent();
        // The element count is the image array's length, and titles are matched to images by
        // index.
        elements = createItems(startIntent.getIntArrayExtra(EXTRA_IMG_ARRAY), startIntent.getStringArrayExtra(EXTRA_TITLE_ARRAY));
        String[] subtitles = startIntent.getStringArrayExtra(EXTRA_SUBTITLE_ARRAY);
        // Subtitles are optional; when given, the array needs at least elements.size() entries.
        for (int i = 0; subtitles != null && i < elements.size(); i++) elements.get(i).subtitle = subtitles[i];
        // A null ids array means a pick returns the position instead of an id.
        ids = startIntent.getStringArrayExtra(EXTRA_ID_ARRAY);
        // The adapter keeps this same list as its original list, so filtering never drops elements
        // for good.
        adapter = new SearchResultsAdapter(elements);
        RecyclerView recyclerView = findViewById(R.id.simple_element_searcher_mainRecyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        setLightStatusBar(recyclerView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_simple_elements_searcher, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // The SearchView is looked up in the activity layout rather than in the inflated menu.
        searchView = findViewById(R.id.simple_element_searcher_mainSearchView);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the field stretch over the full available width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Both submit and every keystroke re-run the filter; returning false leaves the default
        // handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                adapter.getFilter().filter(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                adapter.getFilter().filter(s);
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search item is consumed here so it does nothing further; other items go to the
        // superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_simple_elements_searcher_actionSearch)
            return true;

        return super.onOptionsItemSelected(item);
    }


    /**
     * One row of the list. imageRes is an index into Constants.TOOTH_ICONS, not a drawable id.
     * subtitle stays null when no subtitle array was passed, which leaves the row's second line
     * empty.
     */
    private class ElementItem {
        private final int imageRes;
        private final String title;
        private String subtitle;

        public ElementItem(int imageRes, String title) {
            this.imageRes = imageRes;
            this.title = title;
        }

        public int getImageRes() {
            return imageRes;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Keeps two lists: originalItems never changes, while filteredItems is what the RecyclerView
     * shows and is replaced by each filter run.
     */
    private class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ItemViewHolder> implements Filterable {
        private final List<ElementItem> originalItems;
        private List<ElementItem> filteredItems;

        public SearchResultsAdapter(List<ElementItem> items) {
            originalItems = items;
            filteredItems = items;
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            ElementItem item = filteredItems.get(position);
            // Maps the shown position back to the full list via indexOf. ElementItem keeps Object
            // equality, so this finds the same instance even when titles repeat. Example: with
            // query "mol" showing only the third element at position 0, originalIndex is 2 and the
            // result carries 2 or ids[2].
            final int originalIndex = originalItems.indexOf(item);
            holder.imageView.setImageResource(Constants.TOOTH_ICONS[item.getImageRes()]);
            holder.textView.setText(item.getTitle());
            holder.subtitleView.setText(item.subtitle);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    if (ids != null) returnIntent.putExtra(RESULT_KEY_ELEMENT_INDEX, ids[originalIndex]);
                    else returnIntent.putExtra(RESULT_KEY_ELEMENT_INDEX, originalIndex);
                    // setResult must come before finish so the caller receives RESULT_OK with the
                    // extra.
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_simple_elements_searcher, parent, false);

            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        @Override
        public Filter getFilter() {
            // Builds a new Filter per call. Filter runs performFiltering off the main thread and
            // publishResults on it, so filteredItems is only replaced on the main thread.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String charString = constraint.toString();

                    List<ElementItem> result;
                    // An empty query shows the original list itself.
                    if (charString.isEmpty()) {
                        result = originalItems;
                    } else {
                        List<ElementItem> filteredList = new ArrayList<>();

                        // Case-insensitive substring match on the title only; e.g. "MOL" matches
                        // "Molar" since both sides are lowercased. Subtitles are not searched.
                        for (ElementItem row : originalItems)
                            if (row.getTitle().toLowerCase().contains(charString.toLowerCase()))
                                filteredList.add(row);

                        result = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = result;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    //noinspection unchecked
                    filteredItems = (ArrayList<ElementItem>) results.values;
                    // Refreshes the whole list, since the new list keeps no position mapping with
                    // the old one.
                    notifyDataSetChanged();
                }
            };
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final TextView textView;
            private final TextView subtitleView;

            private ItemViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.item_simple_elements_searcher_imageView);
                textView = itemView.findViewById(R.id.item_simple_elements_searcher_textView);
                subtitleView = itemView.findViewById(R.id.item_simple_elements_searcher_subtitleView);
            }
        }
    }
}
