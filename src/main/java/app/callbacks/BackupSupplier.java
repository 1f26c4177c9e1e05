/*
 * Supplies, depending on kind, either a backup file name built from a BackupFile or an empty
 * TreeMap ordered by a comparator over the visit adapter.
 */
package app.callbacks;

import java.time.format.DateTimeFormatter;

import java.text.DecimalFormat;
import java.util.TreeMap;
import java.util.function.Supplier;

import app.format.Formatters;
import app.listing.ItemComparator;
import app.listing.VisitAdapter;

public final class BackupSupplier implements Supplier {
    public final int kind;
    public final Object value;

    @Override
    public final Object get() {
        int kind = this.kind;
        Object value = this.value;
        switch (kind) {
            case 0:
                BackupFile backupFile = (BackupFile) value;
                DateTimeFormatter defaultFormatter = Formatters.DATE_FORMATTER;
                // The name layout is backup_<period label>_<formatted date>_<primary>_<secondary>;
                // "#0" prints the counts as whole numbers without grouping, e.g. counts 12 and 3
                // end the name with _12_3.
                return String.format("backup_%s_%s_%s_%s", backupFile.period.label, backupFile.dateFormat.format(backupFile.date), new DecimalFormat("#0").format(backupFile.primaryCount), new DecimalFormat("#0").format(backupFile.secondaryCount));
            default:
                VisitAdapter visitAdapter = (VisitAdapter) value;
                visitAdapter.getClass();
                return new TreeMap(new ItemComparator(visitAdapter, 1));
        }
    }

    public BackupSupplier(Object obj, int i2) {
        this.kind = i2;
        this.value = obj;
    }
}
