/*
 * Lets the user make and send backups by hand. The two buttons go to DataBackupClickListener with
 * codes 0 and 1. handleBackupFile offers a file to any app that accepts a zip, and sendBackup
 * offers it to mail apps addressed to one recipient. refreshBackupList reads the last backup time
 * from the preferences and lists backupFiles; tapping an entry offers its file again.
 */
package com.GarlaZo.identist.ui;

// Manual backup: writes a backup of the account's data and shares it, or e-mails the daily
// system backups; lists the backups made here and the time of the last one.

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.callbacks.SettingsLoader;
import app.dispatch.ScreenHost;
import app.format.Formatters;
import app.image2.ImageStorage;
import app.ui.handlers.DataBackupClickListener;

public class DataBackupActivity extends ScreenHost {

    /** Views of activity_data_backup. */
    public static final class Binding {
        public final View root;
        public final MaterialButton backupButton, emailButton;
        public final TextView lastBackupText;
        public final ListView backupList;

        public Binding(View root) {
            this.root = root;
            backupButton = root.findViewById(R.id.buttonBackup);
            emailButton = root.findViewById(R.id.buttonBackupEmail);
            lastBackupText = root.findViewById(R.id.textViewLastBackup);
            backupList = root.findViewById(R.id.listViewBackups);
        }
    }

    public Binding binding;
    /** Backups made or sent from this screen, newest last. */
    public final List<File> backupFiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new Binding(getLayoutInflater().inflate(R.layout.activity_data_backup, null, false));
        setContentView(binding.root);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.backupButton.setOnClickListener(new DataBackupClickListener(this, 0));
        binding.emailButton.setOnClickListener(new DataBackupClickListener(this, 1));
        refreshBackupList();
    }

    /** Offers a new backup file to the apps that can take it (drive, mail, files). */
    public void handleBackupFile(File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/zip");
        // A content URI with a read grant lets the receiving app open a file from this app's
        // storage.
        intent.putExtra(Intent.EXTRA_STREAM, ImageStorage.getUriForFile(this, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.app_backup)));
    }

    /** E-mails the file to address. */
    public void sendBackup(File file, String address) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message type narrows the chooser to mail apps.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        // The subject names the app and the file.
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + file.getName());
        intent.putExtra(Intent.EXTRA_STREAM, ImageStorage.getUriForFile(this, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.app_backup)));
    }

    /** Shows the time of the last backup and the backups made here. */
    public void refreshBackupList() {
        // 0 is the default when no backup time has been stored, and it shows the no-backup text.
        long last = SettingsLoader.getPreferences(this).getLong("SELECTED_LAST_BACKUP_DATETIME", 0L);
        binding.lastBackupText.setText(last == 0L ? getString(R.string.app_no_backup)
                : getString(R.string.app_last_backup) + " " + Formatters.formatDateTime(new Date(last)));
        List<String> names = new ArrayList<>();
        for (File file : backupFiles) names.add(file.getName());
        // The adapter is rebuilt from a fresh list of names, so this must be called again after
        // backupFiles changes.
        binding.backupList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // Positions match because the names were built from backupFiles in the same order.
        binding.backupList.setOnItemClickListener((parent, view, position, id) -> handleBackupFile(backupFiles.get(position)));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
