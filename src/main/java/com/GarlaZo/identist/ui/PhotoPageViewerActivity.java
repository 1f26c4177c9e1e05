/*
 * Builds an ordered list of ItemHolder photos and shows it in a pager of PhotoGalleryFragment
 * pages. With EXTRA_SHOW_ONE_CLIENT set, the photos are parsed from the intent's JSON, keyed by
 * uuid, mapped by PhotoPageMapper, sorted and shown at once. Otherwise a one-time query of
 * stat_photos goes to ForwardingCallback, and showPhotos must run only after orderedPhotos is
 * filled. Each page gets the photo's file path, falling back to an alternate file, and the pager
 * opens on the photo named in the intent.
 */
package com.GarlaZo.identist.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;

import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.callback.ForwardingCallback;
import app.callbacks.SettingsLoader;
import app.callbacks2.DatabaseRefs;
import app.dispatch.ScreenHost;
import app.image2.ImageStorage;
import app.ui.handlers.ItemHolder;
import app.ui.handlers.ModelSupplier;
import app.ui.handlers.PhotoGalleryFragment;
import app.ui.handlers.PhotoPageMapper;
import app.ui.handlers.PhotoScaleCallback;

/**
 * Pages through photos, newest first, starting at EXTRA_CURRENT_PHOTO_UUID: one patient's photos
 * given as JSON (EXTRA_SHOW_ONE_CLIENT, the patient's name in EXTRA_PROFILE_JSON), or else every
 * photo of the gallery (stat_photos).
 */
public class PhotoPageViewerActivity extends ScreenHost {
    public GalleryPageView pager;
    public ImageStorage imageStorage;
    public String profileName;
    public String currentPhotoUuid;
    /**
     * Keyed by photo uuid. Collectors.toMap throws IllegalStateException if two parsed photos
     * share a uuid.
     */
    public Map photosById;
    /**
     * The values of photosById in display order. This is what showPhotos reads.
     */
    public List orderedPhotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_page_viewer);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        pager = findViewById(R.id.viewPager);
        imageStorage = new ImageStorage(this);

        Bundle extras = getIntent().getExtras();
        // Null when the intent has no extras; the pager then stays on its first page.
        currentPhotoUuid = extras != null ? extras.getString("EXTRA_CURRENT_PHOTO_UUID") : null;
        if (extras != null && extras.getBoolean("EXTRA_SHOW_ONE_CLIENT", false)) {
            profileName = extras.getString("EXTRA_PROFILE_JSON");
            photosById = (Map) SettingsLoader.parseJsonMap(new ModelSupplier(5), extras.getString("EXTRA_PHOTOS_JSON"))
                    .values().stream()
                    .collect(Collectors.toMap(photo -> ((app.sync.dto.PhotoSync) photo).uuid, new PhotoPageMapper(this, 0)));
            // Comparator.reversed() also flips the nullsLast rule. Photos without a dateTime
            // therefore come first, followed by the dated ones from newest to oldest.
            orderedPhotos = (List) photosById.values().stream()
                    .sorted(Comparator.comparing((ItemHolder item) -> item.dateTime, Comparator.nullsLast(Comparator.<LocalDateTime>naturalOrder())).reversed())
                    .collect(Collectors.toList());
            showPhotos();
        } else {
            // In this branch, the list and the call to showPhotos come later, by way of the query
            // callback.
            FirebaseUtils.queryOnce(new ModelSupplier(6), DatabaseRefs.getChildReference("stat_photos"), new ForwardingCallback(this, 12));
        }
    }

    /** One page per photo; the page of the current photo is shown first. */
    public final void showPhotos() {
        // A null list gives an empty pager rather than a crash, for example when showPhotos runs
        // before the query has answered.
        List<ItemHolder> photos = orderedPhotos == null ? new ArrayList<>() : (List<ItemHolder>) orderedPhotos;
        // Only the visible page is resumed. The state adapter drops fragments that are off screen
        // and keeps their saved state.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                ItemHolder photo = photos.get(position);
                File file = imageStorage.fileFor(photo.uuid);
                // If the main file is missing, the alternate path is passed on even when that file
                // does not exist either. The page then gets a path with nothing behind it.
                if (!file.exists()) file = imageStorage.alternateFileFor(photo.uuid);
                Bundle arguments = new Bundle();
                arguments.putString("ARG_PHOTO_UUID", photo.uuid);
                arguments.putString("ARG_PROFILE_UUID", photo.profileUuid);
                arguments.putString("ARG_IMAGE_PATH", file.getAbsolutePath());
                arguments.putString("ARG_PATIENT_NAME", photo.profileName);
                PhotoGalleryFragment fragment = new PhotoGalleryFragment();
                fragment.setArguments(arguments);
                // Each new page gets a callback bound to this activity.
                fragment.callback = new PhotoScaleCallback(PhotoPageViewerActivity.this);
                return fragment;
            }

            @Override
            public int getCount() {
                return photos.size();
            }
        });
        // A linear search for the current uuid; the first match wins. If nothing matches, the
        // pager stays on page 0. Passing false jumps straight to the page without a scroll
        // animation.
        for (int i = 0; i < photos.size(); i++) {
            if (photos.get(i).uuid.equals(currentPhotoUuid)) {
                pager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /** Share, edit and delete of the shown photo; its page (PhotoGalleryFragment) handles them. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery_photo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
