/*
 * Drives one patient card through setting, viewing and deleting its photo under Robolectric. The
 * test first signs a user in with a subscription dated today, creates a patient and registers a
 * fake gallery activity so the pick intent can resolve. It then feeds a real JPEG back through the
 * pick result and the crop activity, reads the stored photo back and steps through the choice
 * dialog's other items. The choose and readPhoto helpers both idle the main looper, so dialog
 * clicks and database callbacks finish before the next assertion.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.GarlaZo.identist.ActivityPhotoViewer;
import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;
import com.canhub.cropper.CropImageActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Map;

import app.callbacks2.DatabaseRefs;
import app.callbacks2.DateUtils;
import app.sync.dto.PatientSync;
import app.ui.handlers.ClientFragment;

/**
 * The patient card's avatar: a gallery picture, passed through the cropper, becomes the patient's
 * photo and shows on the card; the choice dialog's view opens the viewer on it and its delete clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientAvatarTest {
    @Test
    public void avatarIsSetFromTheGalleryViewedAndDeleted() throws Exception {
        // Clearing the static map by reflection makes the provider resolve its roots against this
        // test's cache folder, so it has to happen before any content URI is built here.
        Field roots = FileProvider.class.getDeclaredField("sCache"); // FileProvider keeps one test's folders for the JVM
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The test relies on the new account being the signed-in user, since DatabaseRefs builds
        // its paths from that user's id.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.avatar@clinic.test", "secret77");
        // Writing today's date as the subscription date gives the account a current subscription
        // before the card opens.
        DatabaseRefs.getSubscriptionsReference().child(DatabaseRefs.getUserId()).child("date_subscription_string")
                .setValue(DateUtils.formatDate(LocalDate.now()));
        // Idling runs the queued auth and database callbacks so they have taken effect when the
        // activity starts.
        ShadowLooper.idleMainLooper();
        // A one-element array lets the success lambda hand the created patient out, because a
        // lambda can only capture effectively final locals.
        PatientSync[] patient = new PatientSync[1];
        // The callback has to have run by the time the activity is built; otherwise patient[0]
        // would still be null there.
        FirebaseUtils.createPatient("Ann Lee", "555", null, LocalDate.of(1985, 6, 2), p -> patient[0] = (PatientSync) p, e -> { });
        // By default Robolectric's package manager resolves no activities, so this component with
        // an ACTION_PICK filter on the content scheme gives the card's pick intent a target.
        ComponentName gallery = new ComponentName("gallery.app", "gallery.app.Pick");
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addCategory(Intent.CATEGORY_DEFAULT);
        pick.addDataScheme("content");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, pick);

        // setup() takes the activity through create, start and resume, and createIntent carries
        // the patient's uuid so the card loads that record.
        ClientActivity activity = Robolectric.buildActivity(ClientActivity.class,
                ClientActivity.createIntent(RuntimeEnvironment.getApplication(), patient[0].uuid)).setup().get();
        ShadowLooper.idleMainLooper();
        ClientFragment card = (ClientFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);

        // Item 1 is the second entry of the dialog described in choose's comment.
        choose(card, 1); // gallery
        // The next started-for-result intent is removed from the queue as it is read, so later
        // calls see only later launches.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        // A real 40x30 JPEG in the cache folder stands as the picked picture, and its bytes are
        // later compared with the stored value.
        File picture = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();
        // The pick result leads the activity to start the crop activity for a result; the test
        // runs that activity itself and hands its result code and data back.
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper.get()).getResultCode(), shadowOf(cropper.get()).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The cast shows the photo is stored as a string and not as some other database type.
        String stored = (String) readPhoto(patient[0].uuid);
        // The check is byte for byte: the stored Base64 must decode to exactly the file that was
        // picked.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Base64.decode(stored, Base64.DEFAULT));
        // Glide decodes the stored picture off the main thread; the card then shows it fitted to the
        // view, 4:3 as picked, in place of the square placeholder.
        Drawable onCard = null;
        // Polls up to 100 times at 20 ms, about two seconds, until a drawable with unequal sides
        // appears, because the placeholder is square; if time runs out the assertion below fails.
        for (int wait = 0; wait < 100 && (onCard == null || onCard.getIntrinsicWidth() == onCard.getIntrinsicHeight()); wait++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            onCard = card.binding.imageViewPhoto.getDrawable();
        }
        // Cross-multiplying tests 4:3 without division: a drawable fitted to 400x300 gives 4*300 =
        // 3*400 = 1200.
        assertEquals(4 * onCard.getIntrinsicHeight(), 3 * onCard.getIntrinsicWidth());

        choose(card, 2); // view
        Intent view = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The viewer is built from the intent the card started, so it receives whatever extras the
        // card put in it.
        ActivityPhotoViewer viewer = Robolectric.buildActivity(ActivityPhotoViewer.class, view).setup().get();
        // The cast to BitmapDrawable fails if the viewer shows anything other than a decoded
        // bitmap.
        BitmapDrawable shown = (BitmapDrawable) ((android.widget.ImageView) viewer.findViewById(R.id.switcher2)).getDrawable();
        assertNotNull(shown);
        // 40 is the width of the picked bitmap, so the viewer shows the picture at its stored
        // size.
        assertEquals(40, shown.getBitmap().getWidth());

        // Item 3 is delete.
        choose(card, 3); // delete
        ShadowLooper.idleMainLooper();
        // Deleting writes an empty string; a node that had been removed would make readPhoto
        // return null.
        assertEquals("", readPhoto(patient[0].uuid));
    }

    /** The avatar click's choice dialog: camera, gallery, view, delete. */
    private static void choose(ClientFragment card, int item) {
        // Clicking the avatar opens the choice dialog, and idling lets it show before
        // getLatestDialog reads it.
        card.binding.imageViewPhoto.performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The position and the id are both set to item, and no row view is passed.
        dialog.getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads patients/<uuid>/photo_string once; the result is null if the value is absent or the
     * listener has not fired.
     */
    private static Object readPhoto(String uuid) {
        Object[] value = new Object[1];
        DatabaseRefs.getChildReference("patients").child(uuid).child("photo_string").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // Idling here lets the listener run before the holder is read.
        ShadowLooper.idleMainLooper();
        return value[0];
    }
}
