package com.GarlaZo.identist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The statistics' type list: tapping a type returns its position as "type_id".
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticListActivityTest {
    @Test
    public void returnsTheTappedType() {
        StatisticListActivity activity = Robolectric.buildActivity(StatisticListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getAdapter().getItemCount());

        View visits = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(activity.getString(R.string.visits), ((TextView) visits.findViewById(R.id.textViewName)).getText().toString());
        visits.performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(1, result.getIntExtra("type_id", -1));
    }
}
