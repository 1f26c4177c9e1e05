package app.common;

import java.time.LocalDateTime;

/** Told the date and time picked in a date or time field (com.bumptech.glide.DateTimeFields). */
public interface DateTimeCallback {
    void onDateTimeSelected(LocalDateTime dateTime);
}
