// Replaces CanHub Android Image Cropper's crop screen (com.canhub.cropper.CropImageActivity): a stand-in with no
// cropping UI that accepts the whole image: it writes the source image to the options' output and reports RESULT_OK.
package com.canhub.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Without an outputUri the output is the source itself, so nothing is copied and the caller gets
 * the uncropped original. No crop rectangle or rotation is reported.
 */
public class CropImageActivity extends Activity {
    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CROP_IMAGE_EXTRA_BUNDLE);
        Uri source = bundle == null ? null : bundle.getParcelable(CROP_IMAGE_EXTRA_SOURCE);
        CropImageOptions options = bundle == null ? null : bundle.getParcelable(CROP_IMAGE_EXTRA_OPTIONS);
        Uri output = options != null && options.outputUri != null ? options.outputUri : source;
        try {
            if (source != null && !source.equals(output)) {
                try (InputStream in = getContentResolver().openInputStream(source);
                     OutputStream out = getContentResolver().openOutputStream(output)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
            setResult(source == null ? RESULT_CANCELED : RESULT_OK, new Intent().setData(output));
        } catch (Exception e) {
            // Any failure to open or copy the streams gives only RESULT_CANCELED, with no error
            // detail.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
