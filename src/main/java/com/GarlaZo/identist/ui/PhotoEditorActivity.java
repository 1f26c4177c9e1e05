/*
 * Loads the photo file named in the intent into a PhotoEditor view through Glide, lets the user
 * draw on it, and writes the result back to the same file. onCreate builds the editor and its
 * ShapeBuilder before it wires the toolbar, so the listeners and setBrushColor find both ready.
 * The five toolbar views share one click listener class, told apart by the index 0 to 4 passed
 * with each. The progress bar shows from the start of loading. The save item works only once
 * imageLoaded is true and a photo path is present.
 */
package com.GarlaZo.identist.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.GarlaZo.identist.R;
import com.bumptech.glide.Glide;

import java.io.File;

import app.callbacks.FileSignatureKey;
import app.databinding.PhotoEditorBinding;
import app.dispatch.ScreenHost;
import app.ui.handlers.ImageLoadHandler;
import app.ui.handlers.PhotoEditorClickListener;
import app.ui.handlers.PhotoEditorSeekListener;

import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.SaveSettings;
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;

/**
 * Draws on a patient's photo (opened from the photo viewer with ARG_IMAGE_URI, the photo's file):
 * brush, eraser, text, undo and redo; saving writes the edited picture over the file and answers
 * RESULT_OK, so the viewer reloads it.
 */
public class PhotoEditorActivity extends ScreenHost {
    public static final int DEFAULT = 0;
    public static final int DEFAULT_VALUE = 0;

    public PhotoEditorBinding binding;
    public PhotoEditor photoEditor;
    public ShapeBuilder shapeBuilder;
    public String photoPath;
    public String clientUuid;
    /**
     * The ShapeBuilder starts with this value, and setBrushColor replaces it.
     */
    public int brushColor = Color.RED;
    /**
     * Guards the save menu item. This class never sets it to true itself, so until something else
     * does, save taps fall through to the superclass.
     */
    public boolean imageLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PhotoEditorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This is null when the extra is missing. Loading then reads an empty path, and the save
        // item stays inert because photoPath is null.
        photoPath = getIntent().getStringExtra("ARG_IMAGE_URI");
        clientUuid = getIntent().getStringExtra("ARG_CLIENT_UUID");

        // The click and seek listeners act on the editor, so it must exist before they are
        // attached.
        photoEditor = new PhotoEditor.Builder(this, binding.photoEditorView).build();
        // A size of 25 and the current colour. setBrushColor later changes this same builder and
        // hands it back to the editor.
        shapeBuilder = new ShapeBuilder().withShapeSize(25f).withShapeColor(brushColor);

        binding.textViewUndo.setOnClickListener(new PhotoEditorClickListener(this, 0));
        binding.textViewRedo.setOnClickListener(new PhotoEditorClickListener(this, 1));
        binding.textViewBrush.setOnClickListener(new PhotoEditorClickListener(this, 2));
        binding.textViewText.setOnClickListener(new PhotoEditorClickListener(this, 3));
        binding.textViewEraser.setOnClickListener(new PhotoEditorClickListener(this, 4));
        binding.brushSizeSeekBar.setOnSeekBarChangeListener(new PhotoEditorSeekListener(this));

        // The progress bar is shown here and hidden in save's callbacks. Hiding it after loading
        // is left to the load handler.
        showProgress(true);
        // new File(null) would throw, so a missing path becomes an empty one and the load simply
        // finds nothing to read.
        File file = new File(photoPath == null ? "" : photoPath);
        // Glide also keys its cache on the signature. A FileSignatureKey built from the file
        // decides whether an earlier cached copy of this photo is reused.
        Glide.with(this).load(file).signature(new FileSignatureKey(file))
                .listener(new ImageLoadHandler(this, ImageLoadHandler.KIND_PHOTO_EDITOR))
                .into(binding.photoEditorView.getSource());
    }

    public final void showProgress(boolean show) {
        binding.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The colour of the next line and text. */
    public final void setBrushColor(int color) {
        brushColor = color;
        shapeBuilder.withShapeColor(color);
        // Reapplying the builder makes the editor use the new colour for the next stroke.
        photoEditor.setShape(shapeBuilder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Both conditions must hold, or the item falls through to the superclass and nothing is
        // saved.
        if (item.getItemId() == R.id.action_save && imageLoaded && photoPath != null) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The edited picture goes to a file beside the photo first, which then replaces it. */
    public final void save() {
        showProgress(true);
        File photoFile = new File(photoPath);
        // The temporary file sits in the photo's own directory, so renameTo stays within one file
        // system. A rename across file systems can fail.
        File tempFile = new File(photoFile.getParentFile(), "temp_edit_photo");
        SaveSettings settings = new SaveSettings.Builder()
                .setClearViewsEnabled(true)
                .setTransparencyEnabled(true)
                .setCompressFormat(photoFile.getName().toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG)
                .setCompressQuality(100)
                .build();
        photoEditor.saveAsFile(tempFile.getPath(), settings, new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(String imagePath) {
                showProgress(false);
                // If the rename fails, the edited picture stays in the temporary file, the
                // original is left as it was, an error toast shows and the editor stays open.
                if (tempFile.renameTo(photoFile)) {
                    // RESULT_OK is what tells the viewer that the file changed and must be
                    // reloaded.
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(PhotoEditorActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                showProgress(false);
                // String.valueOf turns a null message into the text "null" instead of passing null
                // to the toast.
                Toast.makeText(PhotoEditorActivity.this, String.valueOf(exception.getMessage()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
