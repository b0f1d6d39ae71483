/*
 * Not an assertion test but a way to run the app. It starts StudioServer with its default
 * catalogue and points Home's serverUrl at it before the lifecycle runs. It then waits until the
 * link layout becomes visible and prints the toolbar title, both button labels and every app title
 * in the grid's adapter. The server is stopped in finally, even when waiting times out.
 */
package spicy.grapes.big.zoom.camera.studio;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import spicy.grapes.big.zoom.camera.studio.utils.Item;
import studioserver.StudioServer;

/**
 * Starts the app as the launcher does, against the studio's server stand-in, and prints what Home
 * shows. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StudioServer server = StudioServer.start();
        try {
            ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class);
            // Must be set before setup, because Home reads it during start-up.
            controller.get().serverUrl = server.url(StudioServer.HOME_PATH);
            Home_Activity home = controller.setup().get();
            Wait.until(() -> home.findViewById(R.id.spicy_link_layout).getVisibility() == View.VISIBLE);

            System.out.println("Title: " + ((TextView) home.findViewById(R.id.toolbar_title)).getText());
            System.out.println("Buttons: " + ((Button) home.findViewById(R.id.btnselect)).getText()
                    + ", " + ((Button) home.findViewById(R.id.btnmyalbum)).getText());
            GridView grid = home.findViewById(R.id.bottom_gridview);
            // Reads the adapter, not the child views, so every loaded item prints without a layout
            // pass.
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                System.out.println("App: " + ((Item) grid.getAdapter().getItem(i)).getTitle());
            }
        } finally {
            server.stop();
        }
    }
}
