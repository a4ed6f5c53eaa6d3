package com.galmevia.biblewatch;

import android.graphics.Bitmap;
import android.support.wearable.watchface.CanvasWatchFaceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the watch face doing the host's part and no more: creates the service and its engine on
 * a round screen (-Dshape=square for a square one), draws one frame and writes it to
 * target/watchface.png. Not part of the test run: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartWatchFace {

    @Test
    public void start() throws Exception {
        RuntimeEnvironment.setQualifiers("square".equals(System.getProperty("shape")) ? "+notround" : "+round");
        CanvasWatchFaceService.Engine engine =
                Robolectric.buildService(WatchFace.class).create().get().onCreateEngine();
        engine.onCreate(null);
        Bitmap surface = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        engine.setSurface(surface);
        engine.invalidate();
        try (FileOutputStream out = new FileOutputStream("target/watchface.png")) {
            surface.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(VerseCache.getTitle() + ":" + VerseCache.getVerseNo() + " " + VerseCache.getLine1());
        System.out.println("Wrote target/watchface.png");
    }
}
