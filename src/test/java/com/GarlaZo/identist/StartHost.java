/*
 * Launches one activity under Robolectric as a manual tool, not a check: it resolves a class name,
 * builds that activity through its lifecycle, lets the main looper settle, prints every visible
 * non-empty text in the decor view tree, then draws the same tree into a bitmap and saves it as a
 * PNG. Native graphics mode is what makes the drawing real, and the fixed device qualifiers set
 * the window size that the bitmap takes.
 */
package com.GarlaZo.identist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the manifest's launcher activity, or the one named by
 * -Dstart.activity, in Robolectric, prints the texts on its screen and writes target/start.png.
 * Not part of the test suite (surefire excludes it unless asked for by -Dtest=StartHost).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartHost {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("start.activity", "");
        // An empty property, or one that still starts with "$", falls back to the launcher
        // activity that the package manager reports for this package.
        if (name.isEmpty() || name.startsWith("$")) {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            name = launch.getComponent().getClassName();
        }
        Class<?> type;
        try {
            // When the name doesn't resolve, the run prints a note and returns, so the test passes
            // instead of failing.
            type = Class.forName(name);
        } catch (ClassNotFoundException e) {
            System.out.println("START: " + name + " is not in the build yet");
            return;
        }
        // setup() drives create, start, resume and visible; asSubclass throws ClassCastException
        // when the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
        // Runs the work posted during startup so the views and their texts are final before the
        // tree is read.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("START: " + name);
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or the stream fails to open.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screen written to " + png.getAbsolutePath());
    }

    /**
     * Depth-first and pre-order: a view that is not VISIBLE stops the walk, so no text inside a
     * hidden group is printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Text views with empty text are skipped, and each printed line is labelled with the
        // view's simple class name.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
