/*
 * Checks two input rules under Robolectric: which file names BackupZipFilter takes, and how
 * RangeInputFilter with a limit of 30 treats one typed character.
 */
package app.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;

import app.ui.handlers.RangeInputFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupRulesTest {
    @Test
    public void backupFilterTakesOnlyBackupArchives() {
        BackupZipFilter filter = new BackupZipFilter();
        // Only the name with the full date-time stamp and two trailing numbers passes; a short
        // stamp or the photo_ prefix fails.
        assertTrue(filter.accept(null, "backup_daily_2024-01-02-03-04-05_12_40.zip"));
        assertFalse(filter.accept(null, "backup_daily_2024.zip"));
        assertFalse(filter.accept(null, "photo_daily_2024-01-02_1_2.zip"));
    }

    @Test
    public void repeatCountStaysWithinOneAndTheLimit() {
        RangeInputFilter filter = new RangeInputFilter(30);
        // null keeps the typed text, since "30" is within the limit. "" rejects it: "31" is over
        // 30, a lone "0" is below one, and "1x" is no number.
        assertNull(filter.filter("0", 0, 1, new SpannedString("3"), 1, 1));
        assertEquals("", filter.filter("1", 0, 1, new SpannedString("3"), 1, 1));
        assertEquals("", filter.filter("0", 0, 1, new SpannedString(""), 0, 0));
        assertEquals("", filter.filter("x", 0, 1, new SpannedString("1"), 1, 1));
    }
}
