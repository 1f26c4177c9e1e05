/*
 * Backs a RecyclerView with one item per int in colors. onCreateViewHolder inflates
 * item_color_square into a ColorSquareViewHolder, and onBindViewHolder paints that holder's square
 * with the color at its position and attaches a ToothClickListener built from the color, kind 2
 * and this adapter.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.callback.ForwardingCallback;

import com.GarlaZo.identist.R;

/*
    Adapter showing one clickable square per color
*/

public final class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSquareViewHolder>
{
    public final int[] colors;
    public final ForwardingCallback colorListener;

    @Override
    public final void onBindViewHolder (ColorSquareViewHolder holder,int index)
    {
        ColorSquareViewHolder swatch = (ColorSquareViewHolder)holder;

        int resolvedColor = this.colors[index];
        swatch.colorSquareView.setBackgroundColor(resolvedColor);

        View squareView = swatch.colorSquareView;
        // A new listener is created on every bind and replaces the one a recycled holder carried,
        // so a reused square never keeps its previous color's listener.
        ToothClickListener listener = new ToothClickListener(resolvedColor,2,this);

        squareView.setOnClickListener(listener);
    }

    public ColorSwatchAdapter (ForwardingCallback colorListener,int... colors)
    {
        this.colorListener = colorListener;
        this.colors = colors;
    }

    @Override
    public final int getItemCount ()
    {
        // Calling the constructor with no colors yields an empty array and therefore zero items.
        return this.colors.length;
    }

    @Override
    public final ColorSquareViewHolder onCreateViewHolder (ViewGroup parent,int index)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.item_color_square,parent,false);

        return new ColorSquareViewHolder(root);
    }
}
