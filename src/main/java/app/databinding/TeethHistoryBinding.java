// View binding of activity_teeth_history.xml: the dental chart over the list of treatments and examinations.
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.GarlaZo.identist.ui.ExpandableHeightGridView;

/**
 * Holds the views passed in; the chart and the list are filled by the caller.
 */
public final class TeethHistoryBinding implements ViewBinding {
    public final ScrollView rootView;
    /**
     * The binding sets no adapter on the chart grid, so it shows nothing until the caller provides
     * one.
     */
    public final ExpandableHeightGridView gridView;
    public final ImageView imageViewTreatment;
    public final ImageView imageViewTreatmentEdit;
    public final LinearLayout linearLayoutTreatment;
    public final RecyclerView recyclerViewTreatment;
    public final TextView textViewTreatment;

    /**
     * Arguments are stored unchanged. imageViewTreatment and imageViewTreatmentEdit share a type,
     * so only their order tells them apart.
     */
    public TeethHistoryBinding(ScrollView rootView, ExpandableHeightGridView gridView, ImageView imageViewTreatment,
            ImageView imageViewTreatmentEdit, LinearLayout linearLayoutTreatment, RecyclerView recyclerViewTreatment,
            TextView textViewTreatment) {
        this.rootView = rootView;
        this.gridView = gridView;
        this.imageViewTreatment = imageViewTreatment;
        this.imageViewTreatmentEdit = imageViewTreatmentEdit;
        this.linearLayoutTreatment = linearLayoutTreatment;
        this.recyclerViewTreatment = recyclerViewTreatment;
        this.textViewTreatment = textViewTreatment;
    }

    /**
     * Returns the ScrollView that wraps both the chart and the list.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
