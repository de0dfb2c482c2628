/*
 * Robolectric tests of the start screen against a local FeedServer of eight entries. The screen is
 * expected to fetch the feed on a background task, show the first six entries in its grid, keep
 * the rest in Splash.moreAppList, and save both lists to preferences. Offline, it falls back to
 * the saved list, and a connectivity broadcast retries the fetch 4 s later. Further tests cover a
 * retry overlapping the first fetch, a server that refuses connections, an entry missing a key,
 * the rate button, the storage permission request, and back. setUp and tearDown clear both static
 * lists, and tearDown restores AdManager.adsUrl, which start() overwrites.
 */
package today.beautyplusselfiecamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Executor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdManager;
import unnamed.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Read when JUnit builds this test's instance, before setUp points adsUrl at the new server,
     * so tearDown can put back the value other tests expect.
     */
    private final String adsUrl = AdManager.adsUrl;
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private FeedServer feed;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Splash.appList.clear();
        Splash.moreAppList.clear();
        feed = new FeedServer().start(8);
        // Granted up front so Splash asks for nothing; the permission test denies them again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    }

    @After
    public void tearDown() throws Exception {
        Splash.appList.clear();
        Splash.moreAppList.clear();
        feed.shutdown();
        AdManager.adsUrl = adsUrl;
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network when online, no active network at all when offline.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private Splash startSplash() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    /** Runs the main looper until the grid shows count cells (the fetch runs on a background thread). */
    private GridView awaitGrid(Splash splash, int count) throws InterruptedException {
        GridView grid = (GridView) splash.findViewById(R.id.gridView1);
        // At most 200 rounds of 50 ms, about 10 s; the assert below fails if the count never
        // arrives.
        for (int i = 0; i < 200 && (grid.getAdapter() == null || grid.getAdapter().getCount() != count); i++) {
            Thread.sleep(50);
            // Delivers to the main thread whatever the background fetch has posted so far.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, grid.getAdapter().getCount());
        return grid;
    }

    private static String link(ArrayList<AppInfo> apps, int i) {
        return apps.get(i).getAppPackage();
    }

    @Test
    public void feedFillsGridAndMoreAppsSavesBothAndTapOpensLink() throws Exception {
        Splash splash = startSplash();
        GridView grid = awaitGrid(splash, 6);

        // Eight entries split as six in the grid and two kept for later.
        assertEquals(2, Splash.moreAppList.size());
        // The held list starts at entry 6, after the six in the grid.
        assertEquals("market://details?id=example.app6", link(Splash.moreAppList, 0));
        ArrayList<AppInfo> saved = Splash.loadAppList(app, Splash.appListPrefKey);
        ArrayList<AppInfo> savedMore = Splash.loadAppList(app, Splash.moreAppListPrefKey);
        assertEquals(6, saved.size());
        assertEquals("market://details?id=example.app5", link(saved, 5));
        assertEquals(2, savedMore.size());
        assertEquals("market://details?id=example.app7", link(savedMore, 1));
        // Icon URLs are saved as served, pointing at this server.
        assertEquals(feed.server.url("/icon/0.png").toString(), saved.get(0).getIconUrl());

        // Position 2 opens entry 2's link.
        grid.performItemClick(null, 2, 2);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=example.app2", opened.getDataString());
    }

    @Test
    public void offlineShowsSavedListTapToastsAndNetworkChangeFetches() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Splash.appListPrefKey, new Gson().toJson(feed.apps("saved.app", 3))).commit();
        setOnline(false);

        Splash splash = startSplash();
        GridView grid = awaitGrid(splash, 3);
        // Offline, nothing is fetched, so the grid shows the three saved entries while appList
        // stays empty.
        assertTrue(Splash.appList.isEmpty());
        grid.performItemClick(null, 0, 0);
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A mobile network appears on a device without Wi-Fi (no Wi-Fi info): the receiver retries
        // the fetch 4 s later.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // The broadcast only sets up the retry; idleFor runs the main looper 4 s ahead so it
        // fires.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        awaitGrid(splash, 6);
        assertEquals(2, Splash.moreAppList.size());
    }

    @Test
    public void aRetryWhileTheFirstFetchIsStillRunningListsEachAppOnce() throws Exception {
        // both fetches are held until the retry has started, then answer one after the other
        final ArrayList<Runnable> fetches = new ArrayList<Runnable>();
        // Captures every background task instead of running it: the first fetch from setup and the
        // retry 4 s after the broadcast both wait here.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable fetch) {
                fetches.add(fetch);
            }
        });
        Splash splash = startSplash();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, fetches.size());
        // Runs the two fetches one after the other on the test thread.
        for (Runnable fetch : fetches) {
            fetch.run();
        }
        awaitGrid(splash, 6);
        // Each app appears once: 6 and 2, not the 12 and 4 that two appended fetches would give.
        assertEquals(6, Splash.appList.size());
        assertEquals(2, Splash.moreAppList.size());
        assertEquals(2, Splash.loadAppList(app, Splash.moreAppListPrefKey).size());
    }

    @Test
    public void feedServerDownStillOpensSplashWithWhatAppListHolds() throws Exception {
        feed.shutdown(); // connection refused on its port; adsUrl still points at it
        Splash splash = startSplash();
        // The grid is expected to get an adapter with zero cells rather than none.
        awaitGrid(splash, 0);
        assertFalse(splash.isFinishing());
        // Nothing was fetched, so nothing was saved and loading gives null.
        assertNull(Splash.loadAppList(app, Splash.appListPrefKey));
    }

    @Test
    public void entryMissingAKeyEndsParsingKeepingEarlierEntries() throws Exception {
        // Nine entries, 0 to 8, and entry 7 loses acc_link. Entries 0 to 5 fill the grid, entry 6
        // is held, and parsing stops at entry 7, so entries 7 and 8 are dropped.
        JSONObject body = new JSONObject(feed.feed(9));
        body.getJSONArray("data").getJSONObject(7).remove("acc_link");
        feed.body = body.toString();

        Splash splash = startSplash();
        awaitGrid(splash, 6);
        assertEquals(1, Splash.moreAppList.size());
        assertEquals(1, Splash.loadAppList(app, Splash.moreAppListPrefKey).size());
        assertEquals(6, Splash.loadAppList(app, Splash.appListPrefKey).size());
    }

    @Test
    public void rateOpensMarketOnlineAndToastsOffline() throws Exception {
        Splash splash = startSplash();
        awaitGrid(splash, 6); // the fetch ends within the test
        // Online, rate opens this app's market page.
        splash.findViewById(R.id.img_rate).performClick();
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=today.beautyplusselfiecamera", market.getDataString());

        // Offline, the same tap toasts and starts nothing.
        setOnline(false);
        splash.findViewById(R.id.img_rate).performClick();
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storagePermissionIsRequestedAndGrantToasts() throws Exception {
        // Denied so that Splash must ask; the request is expected with code 1 and both permissions
        // in this order.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        Splash splash = startSplash();
        awaitGrid(splash, 6); // the fetch ends within the test
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // Answers the request as the system would, with both granted.
        splash.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());

        // With both granted, a new Splash asks nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        assertNull(shadowOf(startSplash()).getLastRequestedPermission());
    }

    @Test
    public void backOpensExitScreenOnlineAndAsksOffline() throws Exception {
        Splash splash = startSplash();
        awaitGrid(splash, 6); // the fetch ends within the test
        // Online, back opens the exit screen with FLAG_ACTIVITY_CLEAR_TOP.
        splash.onBackPressed();
        Intent exit = shadowOf(splash).getNextStartedActivity();
        assertEquals(Exit_Activity.class.getName(), exit.getComponent().getClassName());
        assertTrue((exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        setOnline(false);
        // Offline, back shows an Exit dialog instead.
        splash.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", shadowOf(dialog).getTitle().toString());
        // The negative button only closes the dialog; the screen stays open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(splash.isFinishing());

        splash.onBackPressed();
        // The positive button finishes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }
}
