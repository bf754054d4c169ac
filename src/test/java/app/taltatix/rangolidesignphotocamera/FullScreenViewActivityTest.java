/*
 * Robolectric tests that drive FullScreenViewActivity through RunApp.launch after putting a photo
 * and a design into the Global application. They check the composed picture, then the save button,
 * which writes a file, scans it, finishes and starts wait_Activity with the file's path. They also
 * cover the back button and the case where no pictures were given.
 */
package app.taltatix.rangolidesignphotocamera;

import static app.taltatix.rangolidesignphotocamera.RunApp.launch;
import static app.taltatix.rangolidesignphotocamera.RunApp.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewActivityTest {

    /** Hands a 64x48 blue photo and a 16x12 green design to Global and launches the app. */
    private FullScreenViewActivity launchWithPictures() throws Exception {
        // The bitmaps must be in Global before launch() builds the activity, because the activity
        // reads them while it starts.
        Global global = (Global) RuntimeEnvironment.getApplication();
        global.setBm1(filled(64, 48, Color.BLUE));
        global.setBm2(filled(16, 12, Color.GREEN));
        return launch();
    }

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Taps save and checks that it both finishes the activity and starts wait_Activity, so callers
     * get the intent carrying the saved path.
     */
    private static Intent tapSave(FullScreenViewActivity activity) {
        activity.findViewById(R.id.saved_image).performClick();
        assertTrue(activity.isFinishing());
        Intent wait = shadowOf(activity).getNextStartedActivity();
        assertEquals(wait_Activity.class.getName(), wait.getComponent().getClassName());
        return wait;
    }

    @Test
    public void showsDesignCentredOnPhoto() throws Exception {
        FullScreenViewActivity activity = launchWithPictures();
        // A nonzero height shows that layout has run before the drawn picture is checked.
        assertTrue(activity.findViewById(R.id.imgDisplay).getHeight() > 0);
        Bitmap picture = shown(activity);
        assertEquals(64, picture.getWidth());
        assertEquals(48, picture.getHeight());
        // The 16x12 design centred on the 64x48 photo starts at ((64-16)/2, (48-12)/2) = (24, 18),
        // so it covers x 24..39 and y 18..29; these two pixels are its inside corners.
        assertEquals(Color.GREEN, picture.getPixel(24, 18));
        assertEquals(Color.GREEN, picture.getPixel(39, 29));
        // These pixels sit diagonally just outside the design's corners, so they keep the photo's
        // blue.
        assertEquals(Color.BLUE, picture.getPixel(23, 17));
        assertEquals(Color.BLUE, picture.getPixel(40, 30));
    }

    @Test
    public void saveWritesShownPictureAndOpensWaitScreen() throws Exception {
        FullScreenViewActivity activity = launchWithPictures();
        String path = tapSave(activity).getStringExtra("path");
        // The file must land directly in a folder named after the app string under external
        // storage.
        File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
        assertEquals(dir, new File(path).getParentFile());
        // sameAs compares pixels, so the decoded file must match what the screen shows.
        assertTrue(BitmapFactory.decodeFile(path).sameAs(shown(activity)));
        // The shadow records every path handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void waitScreenShowsSavedPicture() throws Exception {
        FullScreenViewActivity activity = launchWithPictures();
        Intent wait = tapSave(activity);
        // wait_Activity, built from the very intent save produced, must show the same pixels as
        // the main screen.
        assertTrue(shown(Robolectric.buildActivity(wait_Activity.class, wait).setup().get()).sameAs(shown(activity)));
    }

    @Test
    public void backClosesScreen() throws Exception {
        FullScreenViewActivity activity = launchWithPictures();
        activity.findViewById(R.id.back_image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPicturesShowsNothingAndSaveFailsOnScreen() throws Exception {
        FullScreenViewActivity activity = launch();
        assertNull(shown(activity));
        activity.findViewById(R.id.saved_image).performClick();
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // list() returning an empty array means the folder exists but no file was written.
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)).list().length);
    }
}
