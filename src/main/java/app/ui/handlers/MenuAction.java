/*
 * Runs one drawer action of MainNavigationActivity, chosen by the action code it was built with.
 * The codes open the contacts import, backup, master list or password check screens, or the
 * account deletion dialog. Code 0 reaches the backup screen only by way of a license check.
 */
package app.ui.handlers;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.drawerlayout.widget.DrawerLayout;

import app.license.LicenseChecks;
import app.dialogs.DialogUtils;

import com.GarlaZo.identist.R;
import com.GarlaZo.identist.ui.CheckPasswordActivity;
import com.GarlaZo.identist.ui.DataBackupActivity;
import com.GarlaZo.identist.ui.ImportContactsActivity;
import com.GarlaZo.identist.ui.MainNavigationActivity;
import com.GarlaZo.identist.ui.MasterListActivity;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class MenuAction implements Runnable {
    /**
     * Codes 0 to 4 each have their own branch; any other value opens MasterListActivity.
     */
    public final int action;
    public final MainNavigationActivity activity;

    @Override
    public final void run() {
        switch (this.action) {
            case 1 -> {
                this.activity.startActivity(new Intent(this.activity, ImportContactsActivity.class));
            }
            case 0 -> {
                // Builds a new action with code 3 and hands it to LicenseChecks.runIfLicensed,
                // which decides whether the backup screen opens.
                LicenseChecks.runIfLicensed(this.activity, new MenuAction(this.activity, 3));
            }
            case 2 -> {
                // The drawer is closed before the deletion dialog is shown. Delete goes to
                // DialogClickListener 2, and close (no listener) only dismisses.
                DrawerLayout drawer = (DrawerLayout) this.activity.binding.drawerLayout;
                drawer.closeDrawers();

                MaterialAlertDialogBuilder builder = DialogUtils.createDialogBuilder(this.activity);
                builder.setTitle(this.activity.getString(R.string.request_account_deletion));
                Drawable icon = DialogUtils.loadDrawable(this.activity, R.drawable.basket);
                builder.setIcon(icon);
                builder.setPositiveButton(R.string.app_delete,
                        new DialogClickListener(this.activity, 2));
                builder.setNegativeButton(R.string.app_close, null);
                builder.show();
            }
            case 3 -> {
                this.activity.startActivity(new Intent(this.activity, DataBackupActivity.class));
            }
            case 4 -> {
                String title = this.activity.getString(R.string.app_doctors);
                Intent intent = new Intent(this.activity, CheckPasswordActivity.class);
                // The password screen is started through the activity's passwordLauncher, so its
                // result goes back to that launcher; the title extra carries the doctors label.
                intent.addFlags(603979776);
                intent.putExtra("PROPERTY_TITLE", title);
                this.activity.passwordLauncher.launch(intent);
            }
            default -> {
                this.activity.startActivity(new Intent(this.activity, MasterListActivity.class));
            }
        }
    }

    public MenuAction(MainNavigationActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
}
