/*
 * Day header row with no source record, icon, data or subtitle. Its type 0 tells VisitAdapter to
 * bind it as a header.
 */
package app.listing;

import java.util.UUID;

public final class DateHeaderItem extends ListEntry {
    public final Object date;

    public DateHeaderItem(Object date) {
        super(null);
        this.date = date;
    }

    @Override
    public final Object computeData(Object item) {
        return null;
    }

    @Override
    public final String computeName(Object item) {
        // Without a date, each call returns a new random UUID, so two such headers, or two reads
        // of one header, give different names.
        return date != null ? date.toString() : UUID.randomUUID().toString();
    }

    @Override
    public final String computeTitle(Object item) {
        return null;
    }

    @Override
    public final byte[] computeBytes(Object item) {
        return null;
    }

    @Override
    public final Integer getIconRes() {
        return null;
    }

    @Override
    public final String computeSubtitle(Object item) {
        return null;
    }

    @Override
    public final String computeLabel(Object item) {
        return date != null ? date.toString() : UUID.randomUUID().toString();
    }

    @Override
    public final int getItemType() {
        return 0;

    }
}
