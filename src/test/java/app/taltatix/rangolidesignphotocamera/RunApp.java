/*
 * Test helpers and a runnable end-to-end pass. launch starts the app the way the launcher would
 * and pumps the main looper until the progress dialog closes. shown reads the bitmap in an
 * activity's imgDisplay view. run wires external storage and the two input images from system
 * properties, then launches, saves and opens the wait screen, printing sizes and the saved path.
 */
package app.taltatix.rangolidesignphotocamera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Paths;

/** The README's start, under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /** Launches the manifest's launcher activity and waits until its background draw is shown. */
    static FullScreenViewActivity launch() throws Exception {
        Global global = (Global) RuntimeEnvironment.getApplication();
        // The manifest's launcher intent decides which class is built, and the cast below requires
        // it to be FullScreenViewActivity.
        Intent intent = global.getPackageManager().getLaunchIntentForPackage(global.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        FullScreenViewActivity activity =
                (FullScreenViewActivity) Robolectric.buildActivity(launcher, intent).setup().get();
        // Polls for at most 1000 rounds of 10 ms, about ten seconds, idling the main looper so
        // posted work can close the dialog; it returns even if the dialog is still showing.
        for (int i = 0; i < 1000 && activity.progress.isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    static Bitmap shown(Activity activity) {
        BitmapDrawable drawable = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgDisplay)).getDrawable();
        // Null means the view holds no drawable; the cast assumes any drawable there is a
        // BitmapDrawable.
        return drawable == null ? null : drawable.getBitmap();
    }

    @Test
    public void run() throws Exception {
        // Saves are sent to target/storage under the working directory.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/storage").toAbsolutePath());
        Global global = (Global) RuntimeEnvironment.getApplication();
        // decodeFile gives null when the "photo" or "design" property is unset or unreadable.
        global.setBm1(BitmapFactory.decodeFile(System.getProperty("photo")));
        global.setBm2(BitmapFactory.decodeFile(System.getProperty("design")));

        FullScreenViewActivity activity = launch();
        Bitmap picture = shown(activity);
        System.out.println("shown: " + picture.getWidth() + "x" + picture.getHeight());

        activity.findViewById(R.id.saved_image).performClick();
        Intent wait = shadowOf(activity).getNextStartedActivity();
        System.out.println("saved: " + wait.getStringExtra("path"));

        Bitmap waiting = shown(Robolectric.buildActivity(wait_Activity.class, wait).setup().get());
        System.out.println("wait screen shows: " + waiting.getWidth() + "x" + waiting.getHeight());
    }
}
