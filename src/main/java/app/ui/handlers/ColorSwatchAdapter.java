package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p0_2;
import androidx.recyclerview.widget.q1_2;

import app.callback.ForwardingCallback;
import app.image2.MultiTaskHandler;

import com.GarlaZo.identist.R;

/*
    Adapter showing one clickable square per color
*/

public final class ColorSwatchAdapter extends p0_2
{
    public final int[] colors;
    public final ForwardingCallback colorListener;

    /**
     * This binds one square. A new listener is set on every bind, so a recycled view never keeps
     * the listener from an earlier color.
     */
    @Override
    public final void f (q1_2 holder,int index)
    {
        ColorSquareViewHolder swatch = (ColorSquareViewHolder)holder;

        int resolvedColor = this.colors[index];
        MultiTaskHandler binding = swatch.binding;

        ((View)binding.third).setBackgroundColor(resolvedColor);

        View squareView = (View)binding.third;
        // Kind 2 of ToothClickListener receives the resolved color and this adapter.
        ToothClickListener listener = new ToothClickListener(resolvedColor,2,this);

        squareView.setOnClickListener(listener);
    }

    public ColorSwatchAdapter (ForwardingCallback colorListener,int... colors)
    {
        this.colorListener = colorListener;
        this.colors = colors;
    }

    /**
     * One item per color, so an empty array shows nothing.
     */
    @Override
    public final int a ()
    {
        return this.colors.length;
    }

    @Override
    public final q1_2 h (RecyclerView parent,int index)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.item_color_square,parent,false);

        return new ColorSquareViewHolder(root);
    }
}
