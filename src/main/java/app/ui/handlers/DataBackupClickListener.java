package app.ui.handlers;

import android.view.View;

import app.license.LicenseChecks;

import com.GarlaZo.identist.ui.DataBackupActivity;

// Click handler of the two backup buttons: mode 0 starts the cloud backup, any other mode the e-mail backup.
public final class DataBackupClickListener implements View.OnClickListener {

    public final int mode;
    public final DataBackupActivity activity;

    /**
     * Mode 0 means the cloud backup; any other value means the e-mail backup.
     */
    public DataBackupClickListener(DataBackupActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    } @Override public final void onClick(View v) { final int mode = this.mode; final DataBackupActivity a = this.activity; switch (mode) {
        // The backup is handed to LicenseChecks.runChecked rather than run directly.
        case 0: LicenseChecks.runIfActive(a, new BackupRunnable(a, 0));

                                break;
        // Every non-zero click mode maps to runnable mode 1, the e-mail backup.
        default:     LicenseChecks.runIfActive(a, new BackupRunnable(a, 1));

        }}

}
