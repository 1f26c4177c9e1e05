package app.datetime;

// Told the time picked in a time field (hour, minute, second); MultiCallback shows it under its label.
public interface TimePickListener {
    void onTimeSet(int hour, int minute, int second);
}
