package com.GarlaZo.identist.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.GarlaZo.identist.R;
import com.bumptech.glide.FirebaseUtils;

import app.callback.ForwardingCallback;
import app.callbacks2.DatabaseRefs;
import app.dispatch.ScreenHost;
import app.image2.ImageStorage;
import app.ui.handlers.ModelSupplier;

/**
 * The gallery (drawer): every patient's photos (stat_photos) in a two-column grid, newest first;
 * a tap opens the photo viewer, a long tap offers view and delete.
 */
public class PhotoGalleryActivity extends ScreenHost {
    public static final int REQUEST_CODE = 0;

    public RecyclerView photoList;
    public ImageStorage imageStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.app_gallery);
        imageStorage = new ImageStorage(this);
        photoList = findViewById(R.id.rv_images);
        photoList.setHasFixedSize(true);
        photoList.setLayoutManager(new GridLayoutManager(this, 2));
    }

    /** The photos are read again whenever the gallery shows, so deletions in the viewer show. */
    @Override
    protected void onResume() {
        super.onResume();
        FirebaseUtils.queryOnce(new ModelSupplier(4), DatabaseRefs.getChildReference("stat_photos"), new ForwardingCallback(this, 11));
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
