/*
 * Robolectric tests for Home_Activity against a StudioServer that serves a catalogue of
 * tab-separated lines: name, package, icon file. They cover the toolbar title, the buttons, the
 * rate menu item and back. They also cover the background-loaded grid of three other apps, a
 * catalogue cut short at the first entry without an icon, and the grid staying hidden offline.
 * Each test starts its own server, and stopServer shuts it down even when an assertion fails.
 */
package spicy.grapes.big.zoom.camera.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import studioserver.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StudioServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Six entries, one of them this app's own package. The grid tests expect Home to keep the
     * other five.
     */
    private static final List<String> FIVE_AND_OWN = Arrays.asList(
            "App One\tcom.studio.one\tred.png",
            "Big Zoom Camera\tspicy.grapes.big.zoom.camera.studio\tpurple.png",
            "App Two\tcom.studio.two\tgreen.png",
            "App Three\tcom.studio.three\tblue.png",
            "App Four\tcom.studio.four\torange.png",
            "App Five\tcom.studio.five\tred.png");

    /** Home as the launcher builds it, its serverUrl pointed at a stand-in on this catalogue. */
    private Home_Activity startHome(List<String> catalogue, boolean online) throws Exception {
        // buildActivity creates the instance without running its lifecycle, which leaves room to
        // set serverUrl before onCreate.
        ActivityController<Home_Activity> controller = Robolectric.buildActivity(Home_Activity.class);
        // Clearing the active network makes ConnectivityManager report no connection. This must
        // happen before setup, since the offline test expects Home to skip loading.
        if (!online) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // Started online or offline alike. An offline test with a hidden grid therefore shows that
        // Home checked connectivity, not that the server was unreachable.
        server = new StudioServer(catalogue);
        // Written directly, so serverUrl must stay visible to code in this package.
        controller.get().serverUrl = server.url(StudioServer.HOME_PATH);
        return controller.setup().get();
    }

    private static GridView waitForGrid(Home_Activity home) {
        // The link layout turning visible is the signal that loading finished.
        Wait.until(() -> home.findViewById(R.id.spicy_link_layout).getVisibility() == View.VISIBLE);
        GridView grid = home.findViewById(R.id.bottom_gridview);
        // An AdapterView creates child views only during layout, so the grid is measured and laid
        // out here. Width is exactly 1080 and height at most 1920, so getChildCount counts real
        // cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, grid.getMeasuredHeight());
        return grid;
    }

    @Test
    public void buttonsMenuAndBackOpenTheirScreens() throws Exception {
        Home_Activity home = startHome(FIVE_AND_OWN, false);
        // The title needs no network, so offline start-up suffices.
        assertEquals("Big Zoom Camera", ((TextView) home.findViewById(R.id.toolbar_title)).getText());

        ((Button) home.findViewById(R.id.btnselect)).performClick();
        // getNextStartedActivity removes the oldest started intent, so each assertion consumes one
        // start in click order.
        assertEquals(MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((Button) home.findViewById(R.id.btnmyalbum)).performClick();
        assertEquals(MyCreation.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Called directly with a RoboMenuItem, so no menu has to be inflated.
        home.onOptionsItemSelected(new RoboMenuItem(R.id.menu_rate));
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=spicy.grapes.big.zoom.camera.studio", rate.getDataString());

        // Back is expected to open the exit screen and finish Home.
        home.onBackPressed();
        assertEquals(Light_Treding_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void gridShowsThreeOtherAppsAndOpensTheirStorePages() throws Exception {
        Home_Activity home = startHome(FIVE_AND_OWN, true);
        GridView grid = waitForGrid(home);

        // Five apps: six entries minus this app's own.
        assertEquals(5, home.appList.size());
        // Only three cells are shown. They may be any three of the five, so the test checks that
        // names start with "App " (this app excluded) and that the set holds three (no
        // duplicates).
        assertEquals(3, grid.getChildCount());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            View cell = grid.getChildAt(i);
            String name = ((TextView) cell.findViewById(R.id.bottom_name)).getText().toString();
            assertTrue(name, name.startsWith("App "));
            names.add(name);
        }
        assertEquals(3, names.size());
        ImageView icon = grid.getChildAt(0).findViewById(R.id.bottom_icon);
        // The icon comes from the server, so the test waits for it as well.
        Wait.until(() -> icon.getDrawable() != null);

        String first = ((TextView) grid.getChildAt(0).findViewById(R.id.bottom_name)).getText().toString();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // For "App One", substring(4) gives "One", lowercased to "one", so the expected page is
        // com.studio.one.
        String number = first.substring(4).toLowerCase();
        assertEquals("market://details?id=com.studio." + number, store.getDataString());
    }

    @Test
    public void entryWithoutIconEndsTheList() throws Exception {
        // The third line has no icon column. The test expects the list to stop there, so "App
        // Four" is dropped even though it has an icon.
        Home_Activity home = startHome(Arrays.asList(
                "App One\tcom.studio.one\tred.png",
                "App Two\tcom.studio.two\tgreen.png",
                "App Three\tcom.studio.three",
                "App Four\tcom.studio.four\torange.png"), true);
        GridView grid = waitForGrid(home);

        assertEquals(2, home.appList.size());
        Set<String> names = new HashSet<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.bottom_name)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("App One", "App Two")), names);
    }

    @Test
    public void offlineTheGridStaysHidden() throws Exception {
        Home_Activity home = startHome(FIVE_AND_OWN, false);
        // Offline, nothing becomes visible to wait for. The test sleeps 500 ms and drains the
        // looper to give any background work a chance, then checks the layout is still GONE.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.spicy_link_layout).getVisibility());
    }
}
