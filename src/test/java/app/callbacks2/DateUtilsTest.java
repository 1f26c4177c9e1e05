package app.callbacks2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * The stored date texts: written and read back as yyyy-MM-dd and yyyy-MM-dd'T'HH:mm:ss; text that
 * does not parse falls back to today, or to 1900-01-01 for parseDateOrDefault.
 */
public class DateUtilsTest {
    @Test
    public void datesRoundTripThroughTheStoredPattern() {
        LocalDateTime visit = LocalDateTime.of(2024, 3, 7, 14, 5, 9, 500);
        assertEquals("2024-03-07T14:05:09", DateUtils.formatDateTime(visit));
        assertEquals(visit.withNano(0), DateUtils.parseDateTime(DateUtils.formatDateTime(visit)));
        assertEquals(LocalDate.of(2024, 3, 7), DateUtils.parseDate("2024-03-07"));
    }

    @Test
    public void badTextFallsBack() {
        assertEquals(LocalDate.now(), DateUtils.parseDate("07.03.2024"));
        assertEquals(LocalDate.of(1900, 1, 1), DateUtils.parseDateOrDefault("07.03.2024"));
        assertEquals(LocalDate.of(1900, 1, 1), DateUtils.parseDateOrDefault(null));
    }
}
