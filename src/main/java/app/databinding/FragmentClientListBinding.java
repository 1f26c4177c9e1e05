// View binding of fragment_client_list.xml: the patient list and its total.
package app.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the patient list and its total label as given. Nothing links them, so the caller must
 * update totalText whenever the list's contents change.
 */
public final class FragmentClientListBinding {
    public final FrameLayout root;
    public final RecyclerView recyclerView;
    public final TextView totalText;

    public FragmentClientListBinding(FrameLayout root, RecyclerView recyclerView, TextView totalText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.totalText = totalText;
    }
}
