/*
 * Drives the photo editor end to end: a real JPEG is written to a file made by the app's image
 * storage, and the editor is started on that file's path. The test waits for the image to load,
 * enters a text through the editor's dialog and invokes the save menu item. It then expects the
 * activity to finish with RESULT_OK, no temporary edit file beside the photo, and a photo file
 * whose length changed but which still decodes as an image. findEdit walks the dialog's view tree
 * to reach its text field.
 */
package com.GarlaZo.identist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.GarlaZo.identist.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import app.image2.ImageStorage;

/**
 * The photo editor, opened the way the photo page opens it: a text is put on the photo and saving
 * writes the edited picture over the photo's file and answers RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorActivityTest {
    @Test
    public void editedPhotoIsSavedOverItsFile() throws Exception {
        File photo = new ImageStorage(RuntimeEnvironment.getApplication()).createImageFile();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 60×40 bitmap stored as JPEG gives a small but decodable starting file; its
            // length, taken next, is how the overwrite is detected later.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        long before = photo.length();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoEditorActivity.class)
                .putExtra("ARG_IMAGE_URI", photo.getAbsolutePath())
                .putExtra("ARG_CLIENT_UUID", "pe1");
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, intent).setup().get();
        // The image loads off the main thread, so this polls up to 100 times at 50 ms each (about
        // 5 seconds), draining the main looper each round so posted callbacks run; the assertion
        // after it fails if loading never finished.
        for (int i = 0; i < 100 && !editor.imageLoaded; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(editor.imageLoaded);

        editor.binding.textViewText.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first EditText found depth-first in the dialog's window receives the text.
        findEdit(dialog.getWindow().getDecorView()).setText("caries 36");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the positive button run, so the text is on the photo before
        // saving.
        ShadowLooper.idleMainLooper();

        assertTrue(editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save)));
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertFalse(new File(photo.getParentFile(), "temp_edit_photo").exists());
        // A different length shows the edited picture replaced the original bytes; the decode
        // check below shows the written file is still a valid image.
        assertTrue(photo.length() != before);
        assertTrue(BitmapFactory.decodeFile(photo.getPath()) != null);
    }

    /**
     * Depth-first search that returns the first EditText or null when there is none; for a view
     * that is not a ViewGroup the instanceof test stops the loop at once, so leaves are checked
     * without recursion.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEdit(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
