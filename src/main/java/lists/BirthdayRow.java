/*
 * Each compute method casts its source to BirthdayItem and returns one of its fields, so a row
 * built from any other type fails with ClassCastException.
 */
package lists;

import app.format.Formatters;
import app.listing.BaseItem;
import app.ui.handlers.BirthdayItem;

/** A patient's birthday as a list row: name, the birthday's date, the patient's photo. */
public final class BirthdayRow extends BaseItem {
    public BirthdayRow(BirthdayItem item) {
        super(item);
    }

    @Override
    public Object computeData(Object source) {
        return ((BirthdayItem) source).birthday;
    }

    @Override
    public String computeName(Object source) {
        return ((BirthdayItem) source).clientUuid;
    }

    @Override
    public String computeLabel(Object source) {
        return ((BirthdayItem) source).name;
    }

    @Override
    public String computeTitle(Object source) {
        BirthdayItem item = (BirthdayItem) source;
        // A missing birthday gives an empty title, so Formatters.formatDate is never handed null.
        return item.birthday == null ? "" : Formatters.formatDate(item.birthday);
    }

    @Override
    public byte[] computeBytes(Object source) {
        return ((BirthdayItem) source).photoBytes;
    }
}
