/*
 * Inflates the item_simple_view_holder layout for a ChartItemAdapter and caches its child views
 * once in a Views bundle. getContentView returns the card, and applyCount reshapes the card's
 * corners from a row position and a row count.
 */
package app.ui.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import app.listing.BaseViewHolder;

/*
    View holder for ChartItemAdapter items
*/

public final class PaletteViewHolder extends BaseViewHolder
{
    /** Views of item_simple_view_holder. */
    public static final class Views
    {
        public final MaterialCardView card;
        public final ImageView iconView, image, actionButton;
        public final ShapeableImageView avatarView;
        public final LinearLayout avatarLayout, titleLayout, valueLayout;
        public final TextView titleCaptionText, titleText, valueCaptionText, valueText;

        public Views (View root)
        {
            // The layout's root must be a MaterialCardView or this cast throws ClassCastException.
            // Each findViewById below returns null when its id is missing from the layout.
            card = (MaterialCardView) root;
            iconView = root.findViewById(R.id.image_view_icon);
            avatarLayout = root.findViewById(R.id.linear_layout_avatar);
            avatarView = root.findViewById(R.id.image_view_avatar);
            // image and avatarView refer to the same ShapeableImageView, so a change made through
            // either field shows on the same view.
            image = avatarView;
            titleLayout = root.findViewById(R.id.linear_layout_title);
            titleCaptionText = root.findViewById(R.id.text_view_title_caption);
            titleText = root.findViewById(R.id.text_view_title);
            valueLayout = root.findViewById(R.id.linear_layout_value);
            valueCaptionText = root.findViewById(R.id.text_view_value_caption);
            valueText = root.findViewById(R.id.text_view_value);
            actionButton = root.findViewById(R.id.image_view_action);
        }
    }

    public final ChartItemAdapter owner;
    public final int viewType;
    public final Views views;

    public PaletteViewHolder (ChartItemAdapter owner,ViewGroup paletteView,int viewType)
    {
        // Inflating with the parent and attachToRoot false gives the root the parent's layout
        // params without adding it to the parent. RecyclerView adds item views itself.
        super(LayoutInflater.from(paletteView.getContext()).inflate(R.layout.item_simple_view_holder, paletteView, false));

        this.owner = owner;
        this.viewType = viewType;
        this.views = new Views(itemView);
    }

    @Override
    public View getContentView ()
    {
        return views.card;
    }

    /** Rounds the card's outer corners only: the first row on top, the last one at the bottom. */
    public void applyCount (MaterialCardView card,int count,int position)
    {
        // getDimension returns the value already converted to pixels. Example with count 3:
        // position 0 gets both top corners at radius, position 1 gets none, and position 2 gets
        // both bottom corners. With count 1, position 0 is both first and last, so all four
        // corners are rounded.
        float radius = card.getResources().getDimension(R.dimen.card_corner_radius);
        // The builder starts from the current shape model, so every setting other than these four
        // corner sizes is kept.
        card.setShapeAppearanceModel(card.getShapeAppearanceModel().toBuilder()
                .setTopLeftCornerSize(position == 0 ? radius : 0f)
                .setTopRightCornerSize(position == 0 ? radius : 0f)
                .setBottomLeftCornerSize(position == count - 1 ? radius : 0f)
                .setBottomRightCornerSize(position == count - 1 ? radius : 0f)
                .build());
    }
}
