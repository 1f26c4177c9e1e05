// View binding of fragment_cost_list.xml: the expense list.
package app.databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the views as given. root and mainLayout are both LinearLayout, so passing them in swapped
 * positions compiles and points each field at the other container.
 */
public final class FragmentCostListBinding {
    public final LinearLayout root;
    public final LinearLayout mainLayout;
    public final RecyclerView recyclerView;

    public FragmentCostListBinding(LinearLayout root, LinearLayout mainLayout, RecyclerView recyclerView) {
        this.root = root;
        this.mainLayout = mainLayout;
        this.recyclerView = recyclerView;
    }
}
