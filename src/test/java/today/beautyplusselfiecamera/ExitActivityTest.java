/*
 * Robolectric tests of the exit screen. Its grid is expected to show Splash.moreAppList, or the
 * list saved under Splash.moreAppListPrefKey when that is empty. A tap opens an entry's link
 * online and toasts offline, back keeps the screen open, the no button returns to Splash and yes
 * finishes, and a rate offer appears from the third start until declined. Each test clears the
 * static list before and after and runs a FeedServer so the entries' icon URLs answer.
 */
package today.beautyplusselfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    private FeedServer feed;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // moreAppList is static, so entries left by another test would show up in this one's grid.
        Splash.moreAppList.clear();
        // The entries built by feed.apps() take their icon URLs from this server.
        feed = new FeedServer().start(8); // serves the icons
    }

    @After
    public void tearDown() throws Exception {
        Splash.moreAppList.clear();
        feed.shutdown();
    }

    private Exit_Activity startExit() {
        Exit_Activity exit = Robolectric.buildActivity(Exit_Activity.class).setup().get();
        // Runs work posted to the main looper during setup, so the grid and any dialog exist
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return exit;
    }

    private static GridView grid(Exit_Activity exit) {
        return (GridView) exit.findViewById(R.id.list_exit);
    }

    @Test
    public void gridFromMoreAppsTapOpensLinkAndBackNoYes() throws Exception {
        Splash.moreAppList.addAll(feed.apps("more.app", 2));
        Exit_Activity exit = startExit();
        GridView grid = grid(exit);
        assertEquals(2, grid.getAdapter().getCount());

        // Taps position 1 with no view; the opened intent is expected to carry that entry's
        // appPackage as its data.
        grid.performItemClick(null, 1, 1);
        Intent opened = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Splash.moreAppList.get(1).getAppPackage(), opened.getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network makes the screen treat itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        grid.performItemClick(null, 0, 0);
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(exit).getNextStartedActivity());

        exit.onBackPressed();
        assertFalse(exit.isFinishing());

        // No is expected to start Splash with FLAG_ACTIVITY_CLEAR_TOP and finish this screen.
        exit.findViewById(R.id.btnno).performClick();
        Intent splash = shadowOf(exit).getNextStartedActivity();
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(exit.isFinishing());

        // The first instance is finishing, so yes is checked on a fresh one.
        Exit_Activity second = startExit();
        second.findViewById(R.id.btnyes).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void emptyMoreAppsFallsBackToSavedListElseNoGrid() throws Exception {
        // Nothing held and nothing saved: the grid gets no adapter at all, not an empty one.
        assertNull(grid(startExit()).getAdapter());

        // Saved as the Gson JSON of the list; commit() writes before the next start reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(Splash.moreAppListPrefKey, new Gson().toJson(feed.apps("saved.app", 3))).commit();
        assertEquals(3, grid(startExit()).getAdapter().getCount());
    }

    @Test
    public void rateOfferFromThirdStartUntilDeclined() throws Exception {
        startExit();
        startExit();
        // The first two starts of this test show no dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        Exit_Activity third = startExit();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate this app", shadowOf(offer).getTitle().toString());
        // The positive button is expected to open the market page for this app's own package.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=today.beautyplusselfiecamera",
                shadowOf(third).getNextStartedActivity().getDataString());

        startExit(); // offered again: only declining stops the offers
        // Two dialogs in all: one from the third start and one from the fourth.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the negative button, a fifth start adds no dialog.
        startExit();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }
}
