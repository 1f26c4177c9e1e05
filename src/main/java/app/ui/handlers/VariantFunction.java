/*
 * A Function whose behavior depends on mode and two captured values. Mode 0 maps a PatientSync to
 * a BirthdayItem, and modes 1 and 2 wrap an incoming Stream with a filter: a FilterPredicate over
 * a string and a date, or ContextUtils.matchesId over an id and a function. The filtered streams
 * stay lazy until a terminal operation runs.
 */
package app.ui.handlers;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.BirthdayListActivity;

import app.sync.dto.PatientSync;

import java.time.LocalDateTime;
import java.time.Year;
import java.util.stream.Stream;

import java.util.function.Function;

public final class VariantFunction implements Function {
    public final int mode;
    public final Object first;
    public final Object second;

    @Override
    public final Object apply(Object obj) {
        int i = this.mode;
        Object obj2 = this.second;
        Object obj3 = this.first;
        switch (i) {
            case 0:
                BirthdayListActivity birthdayListActivity = (BirthdayListActivity) obj3;
                Year year = (Year) obj2;
                PatientSync patientSync = (PatientSync) obj;
                birthdayListActivity.getString(R.string.app_birthday);
                // The birth date is moved into the captured year, so a 1990 birth date with year
                // 2025 gives the same month and day in 2025. The original birth date is passed as
                // well.
                return new BirthdayItem(patientSync.name, patientSync.birthDate.withYear(year.getValue()), patientSync.uuid, patientSync.photoBytes, patientSync.phone, patientSync.birthDate, patientSync.email);
            case 1:
                String str = (String) obj3;
                LocalDateTime localDateTime = (LocalDateTime) obj2;
                Stream stream = (Stream) obj;
                return stream.filter(new FilterPredicate(0, str, localDateTime));
            default:
                // For this mode, second must be the id String and first the Function, the reverse
                // of the order mode 1 reads its values.
                return ((Stream) obj).filter(app.util.ContextUtils.matchesId((String) obj2, (Function) obj3));
        }
    }

    public VariantFunction(int i, Object obj, Object obj2) {
        this.mode = i;
        this.first = obj;
        this.second = obj2;
    }
}
