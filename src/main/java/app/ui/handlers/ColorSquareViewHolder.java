/*
 * Finds the square child view of an item layout once, when the holder is created, and fails at
 * once if that view is absent.
 */
package app.ui.handlers;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.views.ViewUtils2;

import com.GarlaZo.identist.R;

/*
    View holder for a single color square
*/

public final class ColorSquareViewHolder extends RecyclerView.ViewHolder
{
    public final View colorSquareView;

    public ColorSquareViewHolder (View view)
    {
        super(view);

        // The root view must be a ConstraintLayout; any other root makes this cast throw
        // ClassCastException.
        ConstraintLayout layoutRef = (ConstraintLayout)view;
        int id = R.id.view_color_square;
        View colorSquareView = ViewUtils2.findChildViewById(view,id);

        if (colorSquareView==null)
        {
            String colorSquareViewName = view.getResources().getResourceName(R.id.view_color_square);
            throw new NullPointerException("Missing required view with ID: ".concat(colorSquareViewName));
        }
        else
        {
            this.colorSquareView = colorSquareView;
        }
    }
}
