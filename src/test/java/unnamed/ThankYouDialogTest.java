/*
 * Drives the example activity on a controlled clock to check that the thank-you dialog appears
 * exactly 300 ms after its button is clicked, that it takes the place of the progress dialog
 * already shown, and that it closes itself 2000 ms after appearing.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.example.LibraryExampleActivity;

@RunWith(RobolectricTestRunner.class)
public class ThankYouDialogTest {

    @Test
    public void showsAfter300MillisReplacingTheProgressAndClosesItself2SecondsLater() {
        LibraryExampleActivity host = ExampleHost.start();
        ExampleHost.idle(1000); // the example's list arrives; its fade runs the clock on
        ExampleHost.click(host, "Progress");
        // Gives the progress dialog time to be added, so it is the dialog read on the next line.
        ExampleHost.idle(10);
        DialogFragment progress = (DialogFragment) ExampleHost.dialog(host);
        ExampleHost.click(host, "Thank you");
        // At 299 ms the progress dialog must still be the one shown; one more millisecond must
        // bring the swap, which pins the delay to exactly 300 ms.
        ExampleHost.idle(299);
        assertSame(progress, ExampleHost.dialog(host));
        ExampleHost.idle(1);
        DialogFragment thankYou = (DialogFragment) ExampleHost.dialog(host);
        assertTrue(thankYou instanceof ThankYouDialog && thankYou.getDialog().isShowing());
        assertFalse(progress.isAdded());
        // 1900 + 100 = 2000 ms after appearing: the dialog is still showing at 1900 ms and fully
        // gone at 2000 ms.
        ExampleHost.idle(1900);
        assertTrue(thankYou.getDialog().isShowing());
        ExampleHost.idle(100);
        assertNull(ExampleHost.dialog(host));
        assertNull(thankYou.getDialog());
    }
}
