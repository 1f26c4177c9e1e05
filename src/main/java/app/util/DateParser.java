// Reads an age text such as "35 years" (a number followed by the unit label) back into the date that many years ago.
package app.util;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public final class DateParser {
    public final String unitLabel;

    public DateParser(String unitLabel) {
        this.unitLabel = unitLabel;
    }

    /** "35 years" read on 10 May 2025 gives 10 May 1990; text that is no number of years throws. */
    public Date parse(String text) throws ParseException {
        String number = text.trim();
        if (unitLabel != null && !unitLabel.isEmpty() && number.endsWith(unitLabel)) {
            number = number.substring(0, number.length() - unitLabel.length()).trim();
        }
        try {
            long years = Long.parseLong(number);
            return Date.from(LocalDate.now().minusYears(years).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } catch (NumberFormatException e) {
            throw new ParseException(text, 0);
        }
    }
}
