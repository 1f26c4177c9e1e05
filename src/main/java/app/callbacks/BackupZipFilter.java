/*
 * Accepts file names shaped like backup_a_b_c_d.zip, whatever the directory.
 */
package app.callbacks;

import java.io.File;
import java.io.FilenameFilter;

public final class BackupZipFilter implements FilenameFilter {
    @Override
    public final boolean accept(File file, String str) {
        return str.matches("backup_.*_.*_.*_.*\\.zip");
    }
}
