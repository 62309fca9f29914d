/*
 * Drives the app through its real start-up path and saves a screenshot of each screen it reaches,
 * as a manual tool rather than an assertion-based test. The only method loops from the launch
 * intent through up to five activities, each built from the intent the previous one started. The
 * helper lays the decor view out at full display size and draws it into a bitmap. Native graphics
 * mode is needed for that drawing to produce real pixels.
 */
package com.calnotro.notification.history.service;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the app under Robolectric as a device would: the real Application, then the manifest's
 * launcher activity, then each screen it opens, saving a PNG of each under target/screens.
 * Run: mvn -q test -Dtest=AppLauncher (not part of the test suite: its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Comes from the manifest's launcher entry; a null here means no launcher activity, and
        // the loop then runs zero times.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        // Relative to the working directory, so running from the module root puts files under its
        // target folder; the result is ignored because an existing directory is fine.
        dir.mkdirs();
        // Stops after five screens or as soon as a screen starts no further activity.
        for (int i = 1; intent != null && i <= 5; i++) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, post-create, resume and visible,
            // the same order a device uses.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The main looper is paused under Robolectric, so advancing its clock two seconds runs
            // delayed posts, letting a screen that opens the next one on a timer do so before the
            // capture.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
            // The index keeps the files in visiting order, for example the second screen of class
            // Foo becomes "2-Foo.png".
            File png = new File(dir, i + "-" + type.getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("screen: " + png.getPath());
            // Pops the next activity start Robolectric recorded for the application; null ends the
            // loop.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void save(View view, File file) throws Exception {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // EXACTLY at the display size forces the decor view to fill the whole screen, whatever its
        // own layout params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        // Drawing before layout would produce an empty or zero-sized image, so layout must follow
        // measure and precede draw.
        view.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
