/*
 * Resolves a fixed set of app color resources to int colors once, in the constructor, and keeps
 * them in final fields. resolveColor reads through the stored Resources and can be called later
 * for any other color id.
 */
package app.ui.handlers;

import android.content.res.Resources;

import com.GarlaZo.identist.R;

/*
    Colors resolved once from the app resources
*/

public final class ColorPalette
{
    public final int primaryTextColor;
    public final int statistic1Color;
    public final int statistic2Color;
    public final int statistic3Color;
    public final int secondaryBackgroundColor;
    public final int monochromeTextColor;
    public final int monochromeTextColorAlt;

    public final Resources resources;

    public ColorPalette (Resources resources)
    {
        this.resources = resources;

        // primaryTextColor, monochromeTextColor and monochromeTextColorAlt are all read from the
        // same resource, so they hold equal values.
        this.primaryTextColor = this.resolveColor(R.color.primaryTextMonochrome);
        this.statistic1Color = this.resolveColor(R.color.statistic1Color);
        this.statistic2Color = this.resolveColor(R.color.statistic2Color);
        this.statistic3Color = this.resolveColor(R.color.statistic3Color);
        this.secondaryBackgroundColor = this.resolveColor(R.color.secondaryBackgroundColor);
        this.monochromeTextColor = this.resolveColor(R.color.primaryTextMonochrome);
        this.monochromeTextColorAlt = this.resolveColor(R.color.primaryTextMonochrome);
        this.resolveColor(R.color.primaryTextMonochrome);
        this.resolveColor(R.color.primaryLightColor);
        this.resolveColor(R.color.primaryColor);
    }

    public final int resolveColor (int colorId)
    {
        // Resources.getColor throws Resources.NotFoundException for an id that does not name a
        // color resource.
        return this.resources.getColor(colorId);
    }
}
