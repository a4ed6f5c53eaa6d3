/*
 * Resolves the launcher intent that the package manager builds from the manifest, then has
 * Robolectric create and resume that activity. NATIVE graphics mode gives real drawing, so save
 * can rasterise the activity's decor view into a PNG.
 */
package com.galmevia.biblewatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the phone app as Android would, from the manifest's launcher activity, writes what it
 * shows to target/phone.png and prints its title. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPhone {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage gives null when the manifest names no launcher activity, which
        // makes this line throw; asSubclass throws ClassCastException if the named class is not an
        // Activity.
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.title)).getText());
        save(activity.getWindow().getDecorView(), "target/phone.png");
    }

    static void save(View view, String file) throws Exception {
        // createBitmap throws when the width or height is 0, so the view must already be laid out;
        // setup() brings the activity through resume, which gives the decor view its size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }
}
