/*
 * Pages through one patient's photos, opening at the photo named in the extras. onCreate reads the
 * profile and photo uuids, takes the app's Realm, queries the PatientProfile and asks
 * PhotoRepository for its photos. That one list feeds both PhotoPagerAdapter and
 * findCurrentPhotoIndex. Each page is a PhotoFragment built from a photo's bytes, and the
 * fragment's zoom callback turns pager swiping off while zoomed.
 */
package com.GarlaZo.identist;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.o;

import com.GarlaZo.identist.model.PatientProfile;
import com.GarlaZo.identist.model.Photo;
import com.GarlaZo.identist.ui.GalleryPageView;
import com.GarlaZo.identist.ui.PhotoFragment;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

public class PhotoPageViewerActivity extends AppCompatActivity {

    private GalleryPageView pager;
    private PhotoRepository photoRepository;
    private List<Photo> photos;
    private PatientProfile profile;
    private Realm realm;
    private String profileUuid;
    private String photoUuid;

    public PhotoPageViewerActivity() {

    }

    /**
     * indexOf gives the position of the matching photo in the repository list, e.g. 2 when it is
     * the third; an absent photo gives -1, and any exception falls back to 0.
     */
    private int findCurrentPhotoIndex() {
        try {
            RealmQuery<Photo> query = realm.where(Photo.class);
            query.q("uuid", photoUuid);
            Photo photo = query.x();
            int index = photos.indexOf(photo);
            return index;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Without extras both uuids stay null and reach the queries as null.
     */
    private void readExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            profileUuid = extras.getString("EXTRA_PROFILE_UUID");
            photoUuid = extras.getString("EXTRA_CURRENT_PHOTO_UUID");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_page_viewer);

        getSupportActionBar().v(true);
        getSupportActionBar().w(true);

        readExtras();

        RealmHolder realmHolder = ((MyAppication) this.getApplicationContext()).getRealmHolder();
        realm = realmHolder.getRealm();

        photoRepository = new PhotoRepository(this, realm);
        RealmQuery<PatientProfile> query = realm.where(PatientProfile.class);
        query.q("uuid", profileUuid);

        profile = query.x();
        // The same list object drives paging and the start index, so their positions agree.
        photos = photoRepository.getPhotos(profile);
        PhotoPagerAdapter mPagerAdapter = new PhotoPagerAdapter(photos, photoRepository, this.getSupportFragmentManager());
        pager = (GalleryPageView) findViewById(R.id.viewPager);
        pager.setAdapter(mPagerAdapter);
        // Set after the adapter is attached so the index refers to its pages.
        pager.setCurrentItem(findCurrentPhotoIndex());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_photo_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private class PhotoPagerAdapter extends o {

        private final List<Photo> photos;
        private final PhotoRepository photoRepository;

        public PhotoPagerAdapter(List<Photo> photos, PhotoRepository photoRepository, FragmentManager fragmentManager) {
            super(fragmentManager, 1);
            this.photos = photos;
            this.photoRepository = photoRepository;
        }

        /**
         * Any failure, such as a bad position or a repository error, yields an empty array so the
         * page still gets a fragment.
         */
        private byte[] loadPhotoBytes(int positiion) {
            try {
                Photo photo = photos.get(positiion);
                return photoRepository.getPhotoBytes(photo);
            } catch (Exception e) {
                return new byte[]{};
            }
        }

        /**
         * Called back by the fragment; swiping is disabled while zoomed so panning a zoomed image
         * does not turn the page.
         */
        private void setPagingEnabled(boolean zoomed) {
            pager.setSwipeable(!zoomed);
        }

        @Override
        public int getCount() {
            // A null list shows zero pages.
            return photos == null ? 0 : photos.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Bytes are loaded each time a page fragment is created, not cached here.
            return PhotoFragment.newInstance(loadPhotoBytes(position), zoomed -> setPagingEnabled(zoomed));
        }
    }

}
