/*
 * Backs up the app's Realm database file to a Drive folder the user picks, and restores it from a
 * Drive file the user picks. Each action is a one-row list; a click shows the progress bar and
 * opens a Drive picker through startIntentSenderForResult. onActivityResult then routes by request
 * code: 2 starts the backup, 3 starts the restore, and 1 reconnects after a connection resolution.
 * Backup copies the local file into new Drive contents on a worker thread and creates the file in
 * the chosen folder. Restore overwrites the local file with the Drive file, queues a restart
 * broadcast to AlarmReceiver and exits the process. The GoogleApiClient comes from the
 * application's DriveManager, and both pickers return early unless apiClient.i() is true.
 */
package com.GarlaZo.identist;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.GarlaZo.identist.model.Profile;
import com.GarlaZo.identist.model.Visit;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.OpenFileActivityBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.realm.Realm;

public class BackupActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Realm instance shared through the application's helper; its file, built from realm.g(), is
     * what backup reads and what restore overwrites.
     */
    private Realm realm;
    private GoogleApiClient apiClient;
    private DriveManager driveManager;
    LinearLayout backgroundLayout;
    ListView backupList;
    ListView restoreList;
    /**
     * Folder picker cached by chooseFolder and set back to null when the request-code-2 result
     * arrives, so each backup attempt after a result builds a fresh one.
     */
    private IntentSender folderIntentSender;
    /**
     * Both request codes must match the literal case labels 2 and 3 in onActivityResult, because
     * the switch does not use these fields.
     */
    private int folderRequestCode = 2;
    private int fileRequestCode = 3;
    ProgressBar progressBar;
    private String TAG = "identist_drive_backup";

    /**
     * Opens the Drive file read-only; the rest happens in the asynchronous callback. The callback
     * copies the stream over the local database file and then ends the process, so the app comes
     * back up on the restored data.
     */
    private void restoreFromFile(DriveFile file){
        file.open(apiClient,
                DriveFile.MODE_READ_ONLY, null)
                .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {

                    @Override
                    public void onResult(DriveApi.DriveContentsResult driveContentsResult) {
                        // If the d() status check fails, nothing is written and the progress bar
                        // is hidden by showFailure.
                        if (!driveContentsResult.getStatus().d()) {
                            // Handle error
                            showFailure();
                            return;
                        }
                        // This runs against the database as it stands before the copy below
                        // replaces its file.
                        scheduleAlarms(getApplicationContext());
                        InputStream inputStream = driveContentsResult.getDriveContents().getInputStream();
                        // Overwrite the local database file with the downloaded backup
                        try {
                            File backup = new File(realm.g());
                            // Opening a FileOutputStream on an existing file truncates it, so the
                            // old contents are gone from the first write on.
                            OutputStream outputStream = new FileOutputStream(backup);
                            try {
                                try {
                                    // The copy uses 4096-byte chunks until read returns -1. A
                                    // failed write or open shows the failure and stops before the
                                    // restart below.
                                    byte[] buffer = new byte[4096];
                                    int c;
                                    while ((c = inputStream.read(buffer)) != -1) {
                                        outputStream.write(buffer, 0, c);
                                    }
                                    outputStream.flush();
                                } finally {
                                    outputStream.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showFailure();
                                return;
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            showFailure();
                            return;
                        } finally {
                            // Close the input stream
                            try {
                                // Because this is a finally block, the Drive input stream is
                                // closed on every path, including the early returns after a
                                // failure.
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // This point is reached only after a whole copy.
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), R.string.activity_backup_drive_message_restart,
                                Toast.LENGTH_LONG).show();
                        // Restart through AlarmReceiver shortly after the process exits
                        Intent mStartActivity = new Intent(getApplicationContext(), AlarmReceiver.class);
                        mStartActivity.putExtra("type_restore", 3);
                        // The fixed request code 123456 with FLAG_CANCEL_CURRENT replaces any
                        // earlier pending restart broadcast built from the same code and Intent.
                        PendingIntent mPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 123456, mStartActivity,
                                PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                        // The RTC alarm fires 100 ms from now in wall-clock time and does not wake
                        // a sleeping device.
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        // Ending the process means the restored file is opened fresh by the next
                        // process, not through the Realm instance held here.
                        System.exit(0);
                    }
                });
    }

    /**
     * A null id, which arrives when the picker returns no folder, makes the backup a silent no-op.
     * Otherwise it requests empty Drive contents, fills them from the local file on a worker
     * thread, and then creates the file inside the chosen folder.
     */
    private void createBackupOnDrive(DriveId driveId){
        if(driveId == null) {
            return;
        }

        final DriveFolder folder = driveId.asDriveFolder();

        Drive.DriveApi.newDriveContents(apiClient)
                .setResultCallback(new ResultCallback<DriveApi.DriveContentsResult>() {
                    @Override
                    public void onResult(DriveApi.DriveContentsResult result) {
                        if (!result.getStatus().d()) {
                            Log.e(TAG, "Error while trying to create new file contents");
                            showFailure();
                            return;
                        }
                        final DriveContents contents = result.getDriveContents();
                        // The file copy runs off the callback thread. This is why showFailure
                        // posts its view changes with runOnUiThread.
                        Thread timer = new Thread() {
                            public void run() {
                                OutputStream outputStream = contents.getOutputStream();
                                File file = null;
                                FileInputStream inputStream = null;
                                try {
                                    // If the file can't be opened or read, the failure toast
                                    // shows and no file is created.
                                    file = new File(realm.g());
                                    inputStream = new FileInputStream(file);
                                } catch (FileNotFoundException e) {
                                    showFailure();
                                    e.printStackTrace();
                                    return;
                                }
                                byte[] buffer = new byte[1024];
                                int bytesRead;
                                try {
                                    if (inputStream != null) {
                                        // For a FileInputStream with a non-empty buffer, read
                                        // returns -1 at end of file. The loop therefore copies the
                                        // whole file, 1024 bytes at a time.
                                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                                            outputStream.write(buffer, 0, bytesRead);
                                        }
                                    }
                                } catch (IOException e) {
                                    showFailure();
                                    e.printStackTrace();
                                    return;
                                }
                                // The metadata carries the strings identist.realm and text/plain.
                                // text/plain is also one of the two types the restore picker lets
                                // the user choose.
                                MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                                        .b("identist.realm")
                                        .a("text/plain")
                                        .build();
                                folder.createFile(apiClient, changeSet, contents)
                                        .setResultCallback(new ResultCallback<DriveFolder.DriveFileResult>() {
                                            @Override
                                            public void onResult(DriveFolder.DriveFileResult result) {
                                                if (!result.getStatus().d()) {
                                                    Log.d(TAG, "Error while trying to create the file");
                                                    showFailure();
                                                } else {
                                                    showSuccess();
                                                }
                                                // The activity closes after creation whether it
                                                // succeeded or failed; the toast is the only report
                                                // left.
                                                finish();
                                            }
                                        });
                            }
                        };
                        timer.start();
                    }
                });
    }

    /**
     * With no client, or with i() false, this returns without feedback and the progress bar stays
     * visible. The picker offers folders and text/plain files, and its result comes back under
     * fileRequestCode.
     */
    private void openFilePicker() {
        if (apiClient == null || !apiClient.i()) {
            return;
        }
        IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder().setMimeType(
                        new String[]{DriveFolder.MIME_TYPE, "text/plain"})
                .build(apiClient);
        try {
            startIntentSenderForResult(
                    intentSender, fileRequestCode, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Unable to send intent", e);
            showFailure();
            return;
        }
        return;
    }

    /**
     * Reuses the cached folder picker when one exists. A SendIntentException when launching it
     * hides the progress bar and shows the failure toast.
     */
    private void chooseFolder() {
        try {
            Log.d("RRR", "RR" + apiClient.i());
            if (apiClient == null || !apiClient.i()) {
                return;
            }
            Log.d("RRR2", "RR2" + apiClient.i());
            if (folderIntentSender == null) {
                folderIntentSender = buildFolderPicker();
                Log.d("RRR3", "RR3" + apiClient.i());
            }
            startIntentSenderForResult(folderIntentSender, folderRequestCode, null, 0, 0, 0);

        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Unable to send intent", e);
            showFailure();
        }
    }

    /**
     * Limiting the picker to the folder MIME type means the returned id can be turned into a
     * folder with asDriveFolder in createBackupOnDrive.
     */
    private IntentSender buildFolderPicker() {
        IntentSender intentSender = Drive.DriveApi.newOpenFileActivityBuilder().setMimeType(
                new String[]{DriveFolder.MIME_TYPE}
        ).build(apiClient);
        return intentSender;
    }

    /**
     * Touches views directly; the backup path calls it from the createFile result callback.
     */
    private void showSuccess(){
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getApplicationContext(), R.string.activity_backup_drive_success, Toast.LENGTH_SHORT).show();
    }

    private void showFailure(){
        // The backup thread calls this too, so the views are touched on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), R.string.activity_backup_drive_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds PendingIntents for AlarmReceiver from Visit records, using the query built with
     * notif_use and 1, whose date is still in the future, and for every Profile. The request code
     * of each is the record's id, and FLAG_UPDATE_CURRENT makes a repeat id update the extras of
     * the existing PendingIntent. Intent matching ignores extras, so a Visit and a Profile with
     * the same id share one PendingIntent, and the Profile loop, which runs second, leaves its
     * extras on it.
     */
    public void scheduleAlarms(Context context) {
        for (final Visit notification : realm.a(Visit.class).a("notif_use", 1).b()) {
            Date currentDate = new Date();
            // A visit dated at or before now gets no intent.
            if (notification.getDate().after(currentDate)) {
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.putExtra("type", 2);
                intent.putExtra("uuid", notification.getUuid());
                intent.putExtra("id", notification.getId());
                intent.putExtra("checked", "false");
                PendingIntent.getBroadcast(getApplicationContext(),
                        notification.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        for (final Profile notification : realm.a(Profile.class).b()) {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("type", 1);
            intent.putExtra("uuid", notification.getUuid());
            intent.putExtra("id", notification.getId());
            intent.putExtra("checked", "false");
            PendingIntent.getBroadcast(context,
                    notification.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * No work is needed on connect, because the pickers check the client themselves when clicked.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    /**
     * When result.a() is false, a Play services error dialog is shown for code c(). Otherwise the
     * resolution starts with request code 1, and an OK result for code 1 reconnects through
     * driveManager.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.i(TAG, "GoogleApiClient connection failed: &quot" + result.toString());
        if (!result.a()) {
            GoogleApiAvailability.getInstance()
                    .getErrorDialog(this, result.c(), 0)
                    .show();
            return;
        }
        try {
            result.startResolutionForResult(this, 1);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Exception while starting resolution activity");
        }
    }

    /**
     * Binds a single-row SimpleAdapter to the list. The drawable id is stored as a String;
     * SimpleAdapter parses a string bound to an ImageView as a resource id, for example
     * R.drawable.drive1 turned into its decimal text.
     */
    public void bindItem(String text, int image, ListView listView){
        String[] fromFieldNames = new String[]{"text", "image"};
        List<Map<String, String>> dataItems = new ArrayList<Map<String, String>>(1);
        Map<String, String> map = new HashMap<String, String>();
        map.put("text", text);
        map.put("image", Integer.toString(image));
        dataItems.add(map);
        listView.setAdapter(new SimpleAdapter(
                getApplicationContext(), dataItems,
                R.layout.item_event_profile,
                fromFieldNames,
                new int[]{R.id.profileText, R.id.profileImg}));
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.i(TAG, "GoogleApiClient connection suspended");
    }

    /**
     * Reconnecting goes through the shared DriveManager, which holds the client this screen uses.
     */
    public void refreshDrive() {
        driveManager.connect();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Code 1 is the connection resolution, 2 the folder picker for backup, and 3 the file
        // picker for restore.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    driveManager.connect();
                }
                break;
            case 2:
                // Cleared before checking the result, so a cancelled pick also forces a rebuilt
                // picker next time.
                folderIntentSender = null;
                if (resultCode == RESULT_OK)  {
                    DriveId mainActivity_restoreDriveId = data.getParcelableExtra(OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
                    createBackupOnDrive(mainActivity_restoreDriveId);
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    DriveId mainActivity_restoreDriveId = data.getParcelableExtra(
                            OpenFileActivityBuilder.EXTRA_RESPONSE_DRIVE_ID);
                    DriveFile file = mainActivity_restoreDriveId.asDriveFile();
                    restoreFromFile(file);
                    Log.d("BBB3", "BBB3");
                }
                else{
                    // A cancelled file pick reports failure.
                    showFailure();
                }
                // The activity finishes in both branches; on success the restore continues in the
                // asynchronous open callback.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        backgroundLayout = (LinearLayout) findViewById(R.id.ll_back);
        SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The "fon" preference, default 1, picks the screen background through MainActivity.
        int fon = myPrefs.getInt("fon", 1);
        MainActivity.setLinearLayoutBackground(backgroundLayout, getApplicationContext(), fon);
        realm = ((MyAppication) getApplicationContext()).getRealmHelper().getRealm();
        h().b(true);
        h().a(getResources().getString(R.string.title_activity_backup_drive));
        driveManager = ((MyAppication) getApplicationContext()).getDriveManager();
        // The activity is handed to the manager before connecting. apiClient is read only after
        // refreshDrive, so it is the manager's client after the connect call.
        driveManager.setActivity(this);
        refreshDrive();
        apiClient = driveManager.getApiClient();

        backupList = (ListView) findViewById(R.id.lvBackup);
        restoreList = (ListView) findViewById(R.id.lvRestore);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Kept hidden until a list item is clicked. Every success or failure path hides it again.
        progressBar.setVisibility(View.GONE);

        bindItem(getString(R.string.activity_backup_drive_button_backup), R.drawable.drive1, backupList);
        bindItem(getString(R.string.activity_backup_drive_button_restore), R.drawable.drive2, restoreList);

        backupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                progressBar.setVisibility(View.VISIBLE);
                chooseFolder();
            }
        });

        restoreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                progressBar.setVisibility(View.VISIBLE);
                openFilePicker();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow, simply closes the screen.
        finish();
        return true;
    }
}
