/*
 * Turns chart x values, read as whole hours since the epoch, into short day-and-month labels, with
 * the month first only when the default locale's language is English.
 */
package app.ui.handlers;

import com.GarlaZo.identist.ui.LineChartTimeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

// Formats x-axis values of LineChartTimeActivity (hours since the epoch) as short dates.
public final class DateAxisFormatter extends com.github.mikephil.charting.formatter.ValueFormatter {

    public final LineChartTimeActivity activity;

    public DateAxisFormatter(LineChartTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getFormattedValue(float value) {
        // The cast drops the fraction, so 12.9 becomes hour 12.
        long hours = (long) value;
        SimpleDateFormat mFormat = new SimpleDateFormat("dd MMM");
        String language = Locale.getDefault().getLanguage();
        if (language.equals("en")) {
            mFormat = new SimpleDateFormat("MMM dd");
        }

        return mFormat.format(new Date(TimeUnit.HOURS.toMillis(hours)));
    }
}
