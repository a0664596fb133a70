/*
 * Walks the app from its splash screen through at most ten screens, saving each as a PNG. Each
 * pass builds the activity named by the previous screen's next started intent, runs the main
 * looper for two seconds of real time, lays the window out at 480 by 800, draws and saves it, then
 * reads the next started intent. The loop ends when a screen starts nothing.
 */
package com.talnoria.hoodluv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (README command c, not part of the test run): starts SplashActivity against the
 * backend named by -Dhoodluv.base_url, follows each screen it opens and saves a picture of it under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void run() throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // The cap of ten ends the run even when every screen starts another.
        for (int i = 0; next != null && i < 10; i++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Backend replies need real time to arrive, so the wait is on the wall clock, idling
            // every 20 ms to run what was posted meanwhile.
            long until = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            View root = activity.getWindow().getDecorView();
            // The decor view is measured and laid out by hand to the bitmap's size, so that
            // drawing fills the whole picture.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(dir, i + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + file);
            next = shadowOf(activity).getNextStartedActivity();
        }
    }
}
