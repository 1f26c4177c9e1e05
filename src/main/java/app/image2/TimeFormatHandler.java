package app.image2;

import com.alamkanak.weekview.DateTimeInterpreter;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

// MultiTaskHandler's kind 18 on its own: the week view's date/time interpreter (dates from the
// wrapped interpreter, hours with the formatter). The rest of that lambda group stays out of the
// build: library internals.
public final class TimeFormatHandler implements DateTimeInterpreter {
    public final int mode;
    public final Object third;
    public final DateTimeInterpreter first;
    public final DateTimeFormatter second;

    /** Same arguments as MultiTaskHandler(18, owner, interpreter, formatter); mode is 18. */
    public TimeFormatHandler(int mode, Object third, DateTimeInterpreter first, DateTimeFormatter second) {
        this.mode = mode;
        this.third = third;
        this.first = first;
        this.second = second;
    }

    @Override
    public String interpretDate(Calendar calendar) {
        return first.interpretDate(calendar);
    }

    /** The week view asks for whole hours only, so the minute is 0. */
    @Override
    public String interpretTime(int hour) {
        return LocalTime.of(hour, 0).format(second);
    }
}
