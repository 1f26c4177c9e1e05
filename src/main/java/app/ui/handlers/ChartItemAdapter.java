/*
 * Shows each ProfileDebtor from the backing list as a row with an avatar, the debtor's name and
 * the formatted debt amount. getView builds a PaletteViewHolder for the position, hides the icon,
 * both caption texts and the action button, and fills the title and value texts. Each of the two
 * text rows is then shown only if one of its texts is still visible. Row taps go to a
 * DayActionListener, and a DispatchRunnable for the same holder and item is queued on the row view
 * before the view is returned.
 */
package app.ui.handlers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.LineChartTimeActivity;
import com.google.android.material.imageview.ShapeableImageView;

import app.calendar.ui.DayActionListener;
import app.dispatch.DispatchRunnable;
import listeners.NoOpClickListener;
import app.format.Formatters;
import app.views.ViewUtils2;

import java.util.ArrayList;

public final class ChartItemAdapter extends ArrayAdapter {
    public final LineChartTimeActivity activity;

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // The holder is built from this adapter, the parent and the position, and its views and
        // itemView supply everything filled in below.
        PaletteViewHolder chartItemViewHolder = new PaletteViewHolder(this, viewGroup, i);
        // Every entry in the list must be a ProfileDebtor, or this cast throws ClassCastException.
        ProfileDebtor chartPoint = (ProfileDebtor) getItem(i);
        byte[] imageBytes = new byte[0];
        String amountText = Formatters.formatAmount(chartPoint.debt);
        DayActionListener dayActionListener = new DayActionListener(2, chartItemViewHolder, chartPoint);
        PaletteViewHolder.Views chartItemViews = chartItemViewHolder.views;
        ((ImageView) chartItemViews.iconView).setVisibility(8);
        ShapeableImageView avatarView = (ShapeableImageView) chartItemViews.avatarView;
        avatarView.setVisibility(0);
        ((LinearLayout) chartItemViews.avatarLayout).setVisibility(avatarView.getVisibility());
        if (imageBytes.length > 10) {
            avatarView.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
            ViewUtils2.applyLoadedStyle(avatarView);
        } else {
            avatarView.setImageResource(R.drawable.client_unselected);
            ViewUtils2.tintPlaceholder(avatarView);
        }
        TextView titleCaption = (TextView) chartItemViews.titleCaptionText;
        titleCaption.setVisibility(8);
        TextView title = (TextView) chartItemViews.titleText;
        String label = chartPoint.name;
        if (label != null) {
            title.setText(label);
        } else {
            title.setVisibility(8);
        }
        LinearLayout titleLayout = (LinearLayout) chartItemViews.titleLayout;
        TextView[] titleViews = {titleCaption, title};
        // Example: with a null name both texts are GONE, so index reaches 2 and the title row is
        // hidden. With a name, the second text is VISIBLE and the row is shown.
        int index = 0;
        // the row stays visible while any of its texts is visible
        while (true) {
            if (index >= 2) {
                titleLayout.setVisibility(8);
                break;
            } else if (titleViews[index].getVisibility() == 0) {
                titleLayout.setVisibility(0);
                break;
            } else {
                index++;
            }
        }
        TextView valueCaption = (TextView) chartItemViews.valueCaptionText;
        valueCaption.setVisibility(8);
        TextView value = (TextView) chartItemViews.valueText;
        // The caption is always hidden, so the value row below disappears only when formatAmount
        // returns null.
        if (amountText != null) {
            value.setText(amountText);
        } else {
            value.setVisibility(8);
        }
        LinearLayout valueLayout = (LinearLayout) chartItemViews.valueLayout;
        TextView[] valueViews = {valueCaption, value};
        int valueIndex = 0;
        while (true) {
            if (valueIndex >= 2) {
                valueLayout.setVisibility(8);
                break;
            } else if (valueViews[valueIndex].getVisibility() == 0) {
                valueLayout.setVisibility(0);
                break;
            } else {
                valueIndex++;
            }
        }
        ImageView actionButton = (ImageView) chartItemViews.actionButton;
        actionButton.setVisibility(8);
        actionButton.setOnClickListener(new NoOpClickListener());
        View itemView = chartItemViewHolder.itemView;
        itemView.setOnClickListener(dayActionListener);
        // post queues the runnable on the UI thread's message queue, so it runs after getView has
        // returned the row.
        itemView.post(new DispatchRunnable(24, chartItemViewHolder, chartPoint));
        return itemView;
    }

    public ChartItemAdapter(LineChartTimeActivity lineChartTimeActivity, Context context, ArrayList arrayList) {
        // ArrayAdapter keeps the given list as its data, so changes to that list appear after
        // notifyDataSetChanged.
        super(context, R.layout.item_simple_view_holder, arrayList);
        this.activity = lineChartTimeActivity;
    }
}
