package app.ui.handlers;

import android.view.ViewGroup;

import app.holders.BaseViewHolder;

/*
    View holder for ChartItemAdapter items
*/

public final class PaletteViewHolder extends BaseViewHolder
{
    /**
     * Keeps the owning adapter and the view type the holder was created for.
     */
    public final ChartItemAdapter owner;
    public final int viewType;

    public PaletteViewHolder (ChartItemAdapter owner,ViewGroup paletteView,int viewType)
    {
        super(paletteView);

        this.owner = owner;
        this.viewType = viewType;
    }
}
