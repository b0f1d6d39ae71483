/*
 * Robolectric tests for CameraActivity against the shadow camera. The first writes both
 * preferences before start-up, then checks they reach the camera's parameters, that the preview
 * runs, and that pausing releases the camera. The second takes two captures and checks that the
 * files land in the album folder and that MyCreation's grid counts them.
 */
package spicy.grapes.big.zoom.camera.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void savedEffectAndBalanceReachTheCamera() {
        // The file name must equal the app's package name, which CameraActivity reads; mode 0 is
        // MODE_PRIVATE. commit writes synchronously, so onResume during setup sees the values.
        RuntimeEnvironment.getApplication().getSharedPreferences("spicy.grapes.big.zoom.camera.studio", 0)
                .edit().putString("effects", "sepia").putString("balance", "daylight").commit();
        // setup runs create, start and resume, so the camera is already open and configured here.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        // Reads the private field by name; renaming the field breaks this test.
        Camera camera = ReflectionHelpers.getField(controller.get(), "camera");

        assertEquals("sepia", camera.getParameters().getColorEffect());
        assertEquals("daylight", camera.getParameters().getWhiteBalance());
        assertTrue(shadowOf(camera).isPreviewing());
        controller.pause();
        // The local reference is still held, though onPause has nulled the field.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void capturesFillTheAlbum() {
        CameraActivity screen = Robolectric.setupActivity(CameraActivity.class);
        // No looper idling happens between clicks, so each capture must be saved before the next
        // line runs.
        screen.findViewById(R.id.capture_button).performClick();
        screen.findViewById(R.id.capture_button).performClick();

        File[] photos = MyCreation.albumFolder(screen).listFiles();
        // Two files, because createTempFile never reuses a name.
        assertEquals(2, photos.length);
        assertTrue(photos[0].getName().endsWith(".jpg"));

        MyCreation album = Robolectric.setupActivity(MyCreation.class);
        // The album lists the same folder through the same albumFolder method.
        assertEquals(2, ((GridView) album.findViewById(R.id.creation_grid)).getAdapter().getCount());
    }
}
