/*
 * Follows a camera photo from the patient card to the photo viewer. A user and a patient node are
 * created first, and the camera permission is granted. A fake activity that answers
 * ACTION_IMAGE_CAPTURE is registered so the card's camera intent resolves. No camera runs, so the
 * test writes the JPEG itself at the path the fragment prepared, then delivers RESULT_OK. It
 * checks the photo under the patient's data and its stat_photos entry, opens the gallery, checks
 * that its one tile shows the patient's name and taps it. Finally it opens the viewer from the
 * started intent and checks that its only page points at the same file. The @Before step clears
 * FileProvider's static cache, and read turns a single-value listener into a returned value.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.TextView;

import com.GarlaZo.identist.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;
import androidx.work.impl.WorkManagerImpl;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import app.ui.handlers.ClientFragment;
import app.ui.handlers.FragmentClickListener;

/**
 * Photos: a camera picture taken from the patient card lands under the patient's photos and in
 * the gallery, whose tile opens the viewer on that photo.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {
    /** FileProvider keeps the folders it first saw for the whole JVM; each test has its own folders. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field of FileProvider, so it is reached by reflection; once
        // it is emptied, the next lookup builds its roots again from the current test's folders.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void cameraPhotoIsStoredAndListedInTheGallery() throws Exception {
        // Every database path below begins with the signed-in user's uid, so the user must exist
        // before anything is written.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dr.gallery@clinic.test", "secret77");
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        FirebaseDatabase.getInstance().getReference(uid).child("patients").child("pg1")
                .setValue(Collections.singletonMap("name", "Ann Lee"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The filter carries CATEGORY_DEFAULT because an implicit intent started as an activity
        // resolves only to filters with that category; without it the camera intent would find no
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(new ComponentName("camera.app", "camera.app.Shoot"));
        IntentFilter shoot = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        shoot.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName("camera.app", "camera.app.Shoot"), shoot);

        // The card opens on "pg1", the patient id written above, so the photo is filed under that
        // patient.
        ClientActivity client = Robolectric.buildActivity(ClientActivity.class, ClientActivity.createIntent(RuntimeEnvironment.getApplication(), "pg1")).setup().get();
        ShadowLooper.idleMainLooper();
        ClientFragment fragment = (ClientFragment) client.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        new FragmentClickListener(fragment, 16).onClick(null); // the photo dialog's camera button
        ShadowActivity.IntentForResult camera = shadowOf(client).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The fragment's photoController holds the output path it prepared before starting the
        // camera intent; the test writes the picture there in place of the camera.
        File shot = new File((String) fragment.photoController.value);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A RESULT_OK with null data matches a capture that wrote into the output file it was
        // given, so the card must take the picture from the prepared path.
        shadowOf(client).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        // The photo's database key is the file name without ".jpg"; for example, a file "abc.jpg"
        // is looked up under photos/abc.
        String photoId = shot.getName().replace(".jpg", "");
        assertNotNull(read(uid + "/patients_data/pg1/photos/" + photoId));
        // The stat_photos entry ties the photo back to its patient through profile_uuid.
        Map stat = (Map) read(uid + "/stat_photos/" + photoId);
        assertEquals("pg1", stat.get("profile_uuid"));

        // What the manifest's startup provider does (Robolectric runs no providers); the gallery
        // queues the photos' sync work.
        WorkManagerImpl.setDelegate(null);
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Measuring and laying out the list at 800×1600 makes the RecyclerView bind and attach its
        // rows, so getChildAt(0) exists below.
        gallery.photoList.measure(0, 0);
        gallery.photoList.layout(0, 0, 800, 1600);
        assertEquals(1, gallery.photoList.getAdapter().getItemCount());
        TextView name = gallery.photoList.getChildAt(0).findViewById(R.id.tvPhotoName);
        assertEquals("Ann Lee", name.getText().toString());
        gallery.photoList.getChildAt(0).performClick();
        // The tap only records the viewer's intent; the viewer is built from that intent below.
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoPageViewerActivity.class.getName(), viewer.getComponent().getClassName());

        PhotoPageViewerActivity page = Robolectric.buildActivity(PhotoPageViewerActivity.class, viewer).setup().get();
        ShadowLooper.idleMainLooper();
        // One photo gives one page, and instantiating position 0 yields the page fragment whose
        // imagePath must equal the file the test wrote.
        assertEquals(1, page.pager.getAdapter().getCount());
        assertEquals(shot.getAbsolutePath(), ((app.ui.handlers.PhotoGalleryFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) page.pager.getAdapter()).instantiateItem(page.pager, 0)).imagePath);
    }

    /**
     * The one-element array lets the anonymous listener hand the value out; draining the main
     * looper runs the callback before returning. The result is null when nothing is stored at the
     * path or when onCancelled fires.
     */
    private static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { value[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        ShadowLooper.idleMainLooper();
        return value[0];
    }
}
