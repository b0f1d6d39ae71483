/*
 * Robolectric tests for the exit screen Light_Treding_Activity. It loads an app list and a
 * trending list from two server URLs. The expectation is a list of all n other apps and a grid of
 * at most six distinct ones, each row showing name and icon and opening the app's store page.
 * Offline, an alert shows and neither view gets an adapter. Rate opens this app's page and No
 * returns to Home. Yes and back must call Process.killProcess, then System.exit(0), and move the
 * task back; a SecurityManager blocks the exit so the test JVM survives.
 */
package spicy.grapes.big.zoom.camera.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.security.Permission;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import spicy.grapes.big.zoom.camera.studio.utils.ExpandedGridView;
import spicy.grapes.big.zoom.camera.studio.utils.Item;
import studioserver.StudioServer;

@RunWith(RobolectricTestRunner.class)
public class LightTredingActivityTest {

    /**
     * Stopped after each test; start also stops it when called twice in one test.
     */
    private StudioServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** The exit screen with both URLs at a stand-in listing this app and n others. */
    private Light_Treding_Activity start(int n, boolean online) throws Exception {
        // Built without a lifecycle so both URL fields can be set before onCreate.
        ActivityController<Light_Treding_Activity> controller = Robolectric.buildActivity(Light_Treding_Activity.class);
        if (!online) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        // This app comes first, then "App i" with package com.studio.appi for i from 1 to n. For n
        // = 3 that is App 1 to App 3. This app is expected in neither view.
        List<String> catalogue = new ArrayList<>();
        catalogue.add("Big Zoom Camera\tspicy.grapes.big.zoom.camera.studio\tpurple.png");
        for (int i = 1; i <= n; i++) {
            catalogue.add("App " + i + "\tcom.studio.app" + i + "\tgreen.png");
        }
        // yesAndBackEndTheApp calls start twice, so the earlier server is shut down before a new
        // one starts.
        if (server != null) {
            server.stop();
        }
        server = new StudioServer(catalogue);
        controller.get().appListUrl = server.url(StudioServer.APP_LIST_PATH);
        controller.get().trendingUrl = server.url(StudioServer.TRENDING_PATH);
        return controller.setup().get();
    }

    /**
     * Collected into a set, so comparing the set's size with the adapter's count exposes duplicate
     * titles.
     */
    private static Set<String> titles(ListAdapter adapter) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((Item) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    private static void checkLists(Light_Treding_Activity screen, int n) {
        ListView list = screen.findViewById(R.id.nice_list);
        ExpandedGridView grid = screen.findViewById(R.id.treding_gridlist);
        // Both adapters are set only when both loads have finished.
        Wait.until(() -> list.getAdapter() != null && grid.getAdapter() != null);

        Set<String> all = new HashSet<>();
        for (int i = 1; i <= n; i++) {
            all.add("App " + i);
        }
        assertEquals(n, list.getAdapter().getCount());
        assertEquals(all, titles(list.getAdapter()));
        // The grid holds min(6, n) entries: 6 for n = 8 and 3 for n = 3. The list always holds all
        // n.
        assertEquals(Math.min(6, n), grid.getAdapter().getCount());
        assertEquals(Math.min(6, n), titles(grid.getAdapter()).size());
        assertTrue(all.containsAll(titles(grid.getAdapter())));

        checkRow(screen, list, R.id.youlike_txtname, R.id.youlike_imglogo, R.id.youlike_lay);
        checkRow(screen, grid, R.id.treding_txtname, R.id.treding_imglogo, R.id.treding_lay);
    }

    /** The first row shows its app's name and icon, and a tap opens that app's store page. */
    private static void checkRow(Light_Treding_Activity screen, AbsListView view,
            int nameId, int iconId, int rowId) {
        // Builds the first row straight from the adapter with no parent layout, so it works before
        // the view is laid out.
        View row = view.getAdapter().getView(0, null, view);
        String name = ((TextView) row.findViewById(nameId)).getText().toString();
        assertEquals(((Item) view.getAdapter().getItem(0)).getTitle(), name);
        ImageView icon = row.findViewById(iconId);
        Wait.until(() -> icon.getDrawable() != null);
        // Clicks the row's inner layout, not the AdapterView item, because that is where the store
        // click is expected to be attached.
        row.findViewById(rowId).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // For "App 3", substring(4) gives "3", so the expected page is com.studio.app3.
        assertEquals("market://details?id=com.studio.app" + name.substring(4), store.getDataString());
    }

    @Test
    public void eightAppsFillTheListAndSixTheGrid() throws Exception {
        checkLists(start(8, true), 8);
    }

    @Test
    public void threeAppsFillBoth() throws Exception {
        checkLists(start(3, true), 3);
    }

    @Test
    public void offlineShowsTheAlertAndNoLists() throws Exception {
        Light_Treding_Activity screen = start(3, false);
        // There is no visible change to wait for, so the test sleeps and drains the looper before
        // checking the alert and the null adapters.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Please Connect Internet !!!!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(((ListView) screen.findViewById(R.id.nice_list)).getAdapter());
        assertNull(((ExpandedGridView) screen.findViewById(R.id.treding_gridlist)).getAdapter());
    }

    @Test
    public void noOpensHomeAndRateOpensThisAppsStorePage() throws Exception {
        // Zero apps and offline, since these buttons need no network.
        Light_Treding_Activity screen = start(0, false);
        screen.findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=spicy.grapes.big.zoom.camera.studio",
                shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.btnNo).performClick();
        assertEquals(Home_Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void yesAndBackEndTheApp() throws Exception {
        Light_Treding_Activity yes = start(0, false);
        assertEndsTheApp(() -> yes.findViewById(R.id.btnYes).performClick());
        assertTrue(shadowOf(yes).isTaskMovedToBack());

        // ShadowProcess remembers killed process ids. Clearing them makes the second wasKilled
        // check reflect the back press alone.
        ShadowProcess.clearKilledProcesses();
        Light_Treding_Activity back = start(0, false);
        assertEndsTheApp(back::onBackPressed);
        assertTrue(shadowOf(back).isTaskMovedToBack());
    }

    /** Runs the action under a SecurityManager that refuses System.exit, so the JVM lives on. */
    @SuppressWarnings("removal")
    private static void assertEndsTheApp(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overrides grant everything, so only exit is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message, so the catch can require exit code 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // fail throws an AssertionError, which the SecurityException catch below does not
            // swallow.
            fail("System.exit was not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in every case, so later tests run under the previous manager.
            System.setSecurityManager(before);
        }
        // The exit throws and aborts the action, so the app must kill the process before calling
        // System.exit for this to hold.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
