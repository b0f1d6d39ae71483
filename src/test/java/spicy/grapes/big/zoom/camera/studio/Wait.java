/*
 * Polls a condition for up to 10 seconds. Each round sleeps 20 ms so background threads can
 * progress, then idles the main looper so the results they posted are applied to the views. A
 * condition already true returns at once without sleeping or idling.
 */
package spicy.grapes.big.zoom.camera.studio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Idles the main looper until the app's background work has shown its result. */
final class Wait {

    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen to change");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being ignored.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
