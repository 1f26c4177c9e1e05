/*
 * Reacts to an item click only by reading LineChartTimeActivity.DEFAULT_VALUE into a local;
 * position and id are not consulted.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import com.GarlaZo.identist.ui.LineChartTimeActivity;

public final class LineChartItemClickListener implements AdapterView.OnItemClickListener
{
	public LineChartItemClickListener()
	{

	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		int defaultValue = LineChartTimeActivity.DEFAULT_VALUE;
	}
}
