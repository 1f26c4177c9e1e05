/*
 * Shows one photo full-screen from the bytes in the static photoData field. onCreate decodes those
 * bytes through decodeScaledBitmap and hands the result to the ScaleImageView with MATRIX scaling.
 * decodeScaledBitmap first reads only the image size, then decodes at a power-of-two sample size
 * that keeps both sides at or above 1000 pixels where possible. makeView supplies black ImageViews
 * for a ViewSwitcher, and the action bar's home button goes back.
 */
package com.GarlaZo.identist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.GarlaZo.identist.ui.ScaleImageView;

import app.dispatch.ScreenHost;

public class ActivityPhotoViewer extends ScreenHost
        implements ViewSwitcher.ViewFactory {

    String photoId = "";
    /** The photo to show; the patient card puts it here before starting the viewer. */
    public static byte[] photoData;
    /**
     * Returns null when the bytes cannot be decoded, because getWidth on a null bitmap throws the
     * NullPointerException caught below.
     */
    private Bitmap decodeScaledBitmap(byte[] b) {
        final int MAX_DIMENSION = 1000;

        BitmapFactory.Options decodOptions = new BitmapFactory.Options();

        // Bounds-only decoding fills outWidth and outHeight without allocating any pixels.
        decodOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(b, 0, b.length, decodOptions);


        // Example: a 4000×3000 image ends at 2, since one more halving would leave 750 on the
        // short side, so the decode comes out at 2000×1500.
        int sampleSize = 1;

        // Double the sample size while both halved sides stay at least MAX_DIMENSION
        while (decodOptions.outWidth / sampleSize / 2 >= MAX_DIMENSION &&
                decodOptions.outHeight / sampleSize / 2 >= MAX_DIMENSION) {
            sampleSize *= 2;
        }


        BitmapFactory.Options scaledDecodeOptions = new BitmapFactory.Options();
        scaledDecodeOptions.inSampleSize = sampleSize;
        Bitmap sampledSrcBitmap = BitmapFactory.decodeByteArray(b, 0, b.length, scaledDecodeOptions);

        Bitmap croppedBitmap = null;
        try {
            croppedBitmap = Bitmap.createBitmap(sampledSrcBitmap, 0, 0, sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight());
        } catch (NullPointerException e) {
            return null;
        }


        return croppedBitmap;
    }

    private ScaleImageView switcher;
    boolean scaled = false;
    boolean loaded = false;
    Bitmap bitmap;
    @Override
    public View makeView() {
        // Each view the switcher asks for is a black ImageView that fills its frame and fits the
        // whole image inside without cropping.
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(0xFF000000);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(new
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return imageView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        switcher = (ScaleImageView) findViewById(R.id.switcher2);


        BitmapFactory.Options options = new BitmapFactory.Options();
        // With no photoData the bitmap stays null and the view is given no image.
        bitmap = photoData != null ? decodeScaledBitmap(photoData) : null;

        try{

            switcher.setImageBitmap(bitmap);
            // MATRIX makes the ImageView draw through its image matrix instead of fitting the
            // bitmap to its bounds.
            switcher.setScaleType (ImageView.ScaleType.MATRIX  );
        } catch (NullPointerException e) {
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_photo_viewer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed ();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
