/*
 * Tests the backup screen and the periodic system backup for a user who is signed in to Firebase
 * with a current subscription and also to the Realm app. One test writes a Profile into the local
 * realm, presses backup and then unpacks the offered zip. The other runs the worker directly,
 * counts the zips it keeps, and then unpacks what the e-mail button sends. Shared setup clears
 * FileProvider's cached roots before each test and signs out of the Realm app after each one.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.google.firebase.auth.FirebaseAuth;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.time.LocalDate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.GarlaZo.identist.SystemBackupWorker;

import app.callbacks.BackupController;
import app.callbacks.BackupFile;
import app.callbacks.BackupZipFilter;
import app.callbacks.RepeatInterval;
import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.model.Profile;
import io.realm.Realm;
import io.realm.mongodb.App;

/**
 * A manual backup of a paid user: the data are written as JSON files into a zip that is offered to
 * other apps, and the time of the backup is kept and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class DataBackupActivityTest {
    /** FileProvider keeps the folders it first saw for the whole JVM; each test has its own folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is static, so get(null) reads it without an instance.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void backupZipHoldsTheDataAndIsOffered() throws Exception {
        signInPaid("dr.backup@clinic.test");
        // try-with-resources closes the realm after the transaction, and the Profile with a known
        // uuid is what the zip must later contain.
        try (Realm realm = SettingsLoader.openRealm()) {
            realm.executeTransaction(r -> {
                Profile profile = new Profile();
                profile.uuid = "backup-patient-1";
                r.copyToRealm(profile);
            });
        }

        DataBackupActivity activity = Robolectric.buildActivity(DataBackupActivity.class).setup().get();
        activity.binding.backupButton.performClick();
        ShadowLooper.idleMainLooper();

        // The zip is shared through a chooser whose EXTRA_INTENT holds the send intent, and that
        // intent's EXTRA_STREAM holds the zip's Uri.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri zip = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(1, activity.backupFiles.size());
        File file = activity.backupFiles.get(0);
        // Matching the Uri's last segment to the file name ties the offered Uri to the file the
        // screen lists.
        assertEquals(file.getName(), zip.getLastPathSegment());
        String profiles = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(file))) {
            // Every entry is read in turn, but only Profile.json is kept.
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                if (entry.getName().equals("Profile.json")) profiles = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // The first argument is the failure message, so a failing run prints the whole JSON text.
        assertTrue(profiles, profiles.contains("\"backup-patient-1\""));
        // The button has to be enabled again once the backup finishes.
        assertTrue(activity.binding.backupButton.isEnabled());
        // The time of the backup is stored as a long, and the default of 0 stands for no backup.
        assertNotEquals(0L, SettingsLoader.getPreferences(activity).getLong("SELECTED_LAST_BACKUP_DATETIME", 0L));
        assertEquals(1, activity.binding.backupList.getAdapter().getCount());
    }

    /** The periodic system backup keeps a daily and a weekly copy; the e-mail button sends them zipped. */
    @Test
    public void systemBackupsAreKeptAndSentByMail() throws Exception {
        signInPaid("dr.sysbackup@clinic.test");
        // Built by hand with a random id, empty input, no tags, run attempt 0 and a direct
        // executor, so the work runs on the calling thread.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        // doWork is called directly rather than through WorkManager, so the backup is complete
        // when it returns.
        assertEquals(ListenableWorker.Result.success(), new SystemBackupWorker(RuntimeEnvironment.getApplication(), parameters).doWork());
        // The folder is taken from the host of a controller made for a daily backup file, and the
        // worker's zips are counted there.
        File folder = (File) BackupController.create(RuntimeEnvironment.getApplication(), new BackupFile(RepeatInterval.DAILY)).host;
        // Two zips are the daily and the weekly copy.
        assertEquals(2, folder.listFiles(new BackupZipFilter()).length);

        DataBackupActivity activity = Robolectric.buildActivity(DataBackupActivity.class).setup().get();
        activity.binding.emailButton.performClick();
        ShadowLooper.idleMainLooper();
        // The inner intent of the started chooser is the mail itself.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(activity.backupFiles.get(0)))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) names.add(entry.getName());
        }
        // The mailed zip holds two entries, one for each system backup.
        assertEquals(2, names.size());
    }

    /** Other tests open the local realm, which they get only while nobody is signed in to the Realm app. */
    @After
    public void signOutOfRealm() {
        // Signing out with an empty callback and then idling lets the sign-out finish before the
        // next test opens the realm.
        SettingsLoader.signOut(result -> { });
        ShadowLooper.idleMainLooper();
    }

    /** A signed-in user with a current subscription, signed in to the Realm app too. */
    private static void signInPaid(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret77");
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        ShadowLooper.idleMainLooper();
        App realmApp = SettingsLoader.getApp();
        // The same e-mail and password are registered with the Realm app first, so the login that
        // follows has an account to sign in to.
        realmApp.getEmailPassword().registerUser(email, "secret77");
        SettingsLoader.logInRealm(email, "secret77", result -> { });
        // Idling lets the registration and login callbacks run before the test starts.
        ShadowLooper.idleMainLooper();
    }
}
