/*
 * Robolectric tests for MainActivity. With CameraWithLists installed, the spinners list the
 * camera's supported colour effects and white balances. Selections are saved to the package-named
 * preferences that CameraActivity reads, and button1 starts CameraActivity, finishes, and releases
 * and nulls the camera. With the default shadow camera there are no lists; the second spinner is
 * expected to be invisible and the first empty, while the activity still resumes.
 */
package spicy.grapes.big.zoom.camera.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The device's stand-in: a camera that lists three colour effects and two white balances. */
    @Implements(Camera.class)
    public static class CameraWithLists extends ShadowCamera {
        /**
         * Camera.Parameters reads its supported effects and white balances from these keys as
         * comma-separated lists. "none,mono,sepia" thus yields three effects, in that order.
         */
        @Implementation
        @Override
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            parameters.set("effect-values", "none,mono,sepia");
            parameters.set("whitebalance-values", "auto,daylight");
            return parameters;
        }
    }

    private static MainActivity start() {
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        // Runs work posted during start-up, such as spinner selection callbacks, before the test
        // inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    @Config(shadows = CameraWithLists.class)
    public void spinnersListTheCameraAndSaveTheChoice() {
        start();
        MainActivity screen = start();
        Spinner effects = screen.findViewById(R.id.spinner1);
        Spinner balances = screen.findViewById(R.id.spinner2);
        assertEquals(3, effects.getAdapter().getCount());
        assertEquals("sepia", effects.getAdapter().getItem(2));
        assertEquals(2, balances.getAdapter().getCount());

        // Index 2 is "sepia" and index 1 is "daylight". Spinner delivers selections through the
        // looper, so it is idled before the preferences are read.
        effects.setSelection(2);
        balances.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences prefs = screen.getSharedPreferences(screen.getPackageName(), 0);
        assertEquals("sepia", prefs.getString("effects", null));
        assertEquals("daylight", prefs.getString("balance", null));
        assertEquals(2, prefs.getInt("aa", 0));

        // Captured before the click, because the click nulls the field.
        Camera camera = ReflectionHelpers.getField(screen, "camera");
        screen.findViewById(R.id.button1).performClick();
        assertEquals(CameraActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        assertNull(ReflectionHelpers.getField(screen, "camera"));
    }

    @Test
    public void arrowGoesBack() {
        MainActivity screen = start();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.arrow).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cameraWithoutEffectsLeavesTheSpinnersUnfilled() {
        MainActivity screen = start();
        assertTrue(screen.isResumed());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.spinner2).getVisibility());
        assertEquals(0, ((Spinner) screen.findViewById(R.id.spinner1)).getCount());
    }
}
