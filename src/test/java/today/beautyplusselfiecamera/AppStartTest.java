/*
 * Robolectric test that starts the app as the launcher would and checks that Splash opens, fills
 * its grid from a local feed server and creates an interstitial.
 */
package today.beautyplusselfiecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AdManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private FeedServer feed;

    @After
    public void tearDown() throws Exception {
        // Both lists are static, so they are cleared to keep this test's entries out of later
        // tests.
        Splash.appList.clear();
        Splash.moreAppList.clear();
        if (feed != null) feed.shutdown();
    }

    @Test
    public void applicationStartsAndSplashShowsItsButtonsAndGrid() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        feed = new FeedServer().start(8);

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Splash.class.getName(), launch.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        // The feed arrives off the main thread: this polls up to 50 times, 50 ms apart (2.5 s in
        // all), running queued main-looper tasks each round until appList has entries.
        for (int i = 0; i < 50 && Splash.appList.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // A final idle runs whatever the last round left queued before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(splash.findViewById(R.id.img_start));
        assertNotNull(splash.findViewById(R.id.img_creation));
        assertNotNull(splash.findViewById(R.id.img_rate));
        GridView grid = (GridView) splash.findViewById(R.id.gridView1);
        assertEquals(6, grid.getAdapter().getCount());
        assertNotNull(AdManager.interstitial);
    }
}
