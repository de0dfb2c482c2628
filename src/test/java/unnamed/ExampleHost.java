/*
 * Shared Robolectric helpers that start the library example activity, click views by their text,
 * advance or drain the paused main looper, and read the "dialog" fragment and logged messages;
 * tests call start first and pass the activity it returns to the other helpers.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import unnamed.example.LibraryExampleActivity;

/** Test helper: starts the library example and drives its main looper. */
final class ExampleHost {

    static LibraryExampleActivity start() {
        return Robolectric.buildActivity(LibraryExampleActivity.class).setup().get();
    }

    static void click(FragmentActivity host, String text) {
        ArrayList<View> found = new ArrayList<>();
        host.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match only; with no match, get(0) throws IndexOutOfBoundsException.
        found.get(0).performClick();
    }

    /**
     * Moves the looper's clock forward by millis and runs every task due by then, so delayed posts
     * fire without real waiting.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets background threads (AsyncTask, Rx) finish and runs what they post to the main thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times at 20 ms, about 5 s of real time, and returns quietly if done
        // never holds, leaving the caller's asserts to catch it.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Fragment dialog(FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
