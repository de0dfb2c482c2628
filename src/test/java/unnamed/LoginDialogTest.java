/*
 * Exercises LoginDialog shown from the example's "Sign in" button: its delayed appearance and
 * content, setup once the billing service connects, the sign-in and sign-up buttons that ask the
 * billing service and then close, a failing billing observable, and ImageArgsBuilder's required
 * fields. Time is advanced with ExampleHost.idle, so the dialog and log checks depend on the order
 * and length of those steps.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.AdobeImageBillingService;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.subjects.BehaviorSubject;
import unnamed.example.LibraryExampleActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    @Test
    public void showsAfterTheBillingServiceArrivesAndSignInOrSignUpAsksItAndCloses() {
        LibraryExampleActivity host = ExampleHost.start();
        ExampleHost.click(host, "Sign in");
        // The dialog appears 300 ms after the click: at 299 ms nothing is tagged "dialog", and one
        // more millisecond brings it.
        ExampleHost.idle(299);
        assertNull(ExampleHost.dialog(host));
        ExampleHost.idle(1);
        View view = ExampleHost.dialog(host).getView();
        assertEquals(host.getString(R.string.app_name), ((TextView) view.findViewById(R.id.AdobeTextView17)).getText().toString());
        assertEquals(host.getString(R.string.feather_try_again_connected),
                ((TextView) view.findViewById(R.id.AdobeTextView18)).getText().toString());
        assertTrue(((ImageView) view.findViewById(R.id.ImageView06)).getDrawable() != null);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ImageView07).getVisibility());
        // the billing stand-in connects 500 ms after start: setup finishes then
        assertFalse(ExampleHost.logs("LoginDialog").contains("onSetupDone"));
        // The 300 ms already idled plus these 200 ms reach the 500 ms after start at which
        // onSetupDone is logged.
        ExampleHost.idle(200);
        assertTrue(ExampleHost.logs("LoginDialog").contains("onSetupDone"));

        view.findViewById(R.id.AppCompatButton01).performClick();
        ExampleHost.idle(10);
        assertNull(ExampleHost.dialog(host));
        // The analytics log holds one line per step: opened with its "from" and pack values,
        // succeeded with the action, then cancelled as the dialog closes.
        assertEquals(Arrays.asList("sign-in requested, from example: not available"), ExampleHost.logs("BillingService"));
        assertEquals(Arrays.asList("adobeid_message: opened from,example,pack,example.pack",
                "adobeid_message: succeeded action,signin,pack,example.pack",
                "adobeid_message: cancelled pack,example.pack"), ExampleHost.logs("AnalyticsTracker"));

        // connected now; no image2, no "from" and no pack identifier
        Bundle uiOptions = new LoginDialog.ImageArgsBuilder().setImage(R.drawable.ic_lipstic_1_pre)
                .setTitle(R.string.app_name).setText(R.string.txt_saving).build();
        LoginDialog.showDelayed(host, new LoginDialog.PackArgsBuilder("uuid").build(), uiOptions);
        ExampleHost.idle(300);
        view = ExampleHost.dialog(host).getView();
        assertEquals(View.GONE, view.findViewById(R.id.ImageView07).getVisibility());
        view.findViewById(R.id.AppCompatButton02).performClick();
        ExampleHost.idle(10);
        assertNull(ExampleHost.dialog(host));
        // get(1) and subList(3, 6) skip the entries the first sign-in already wrote: one billing
        // line and three analytics lines.
        assertEquals("sign-up requested, from null: not available", ExampleHost.logs("BillingService").get(1));
        assertEquals(Arrays.asList("adobeid_message: opened from,message", "adobeid_message: succeeded action,signup",
                "adobeid_message: cancelled"), ExampleHost.logs("AnalyticsTracker").subList(3, 6));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void billingFailureToastsItsMessageAndCloses() {
        // closed before the failure arrives: nothing is shown
        LibraryExampleActivity closed = ExampleHost.start();
        ExampleHost.click(closed, "Sign in");
        ExampleHost.idle(300);
        ((DialogFragment) ExampleHost.dialog(closed)).dismiss();
        ExampleHost.idle(10);
        ((BehaviorSubject<AdobeImageBillingService>) closed.getBillingObservable()).onError(new IllegalStateException("billing down"));
        // The first host's dialog was dismissed before the error arrived, so no toast appears.
        assertNull(ShadowToast.getTextOfLatestToast());

        LibraryExampleActivity host = ExampleHost.start();
        ExampleHost.click(host, "Sign in");
        ExampleHost.idle(300);
        ((BehaviorSubject<AdobeImageBillingService>) host.getBillingObservable()).onError(new IllegalStateException("billing down"));
        ExampleHost.idle(10);
        // With the dialog still open, the error's message becomes the toast and the dialog closes.
        assertEquals("billing down", ShadowToast.getTextOfLatestToast());
        assertNull(ExampleHost.dialog(host));
    }

    @Test
    public void imageArgsBuilderRefusesMissingImageTitleOrText() {
        // Each build leaves out one of image, title and text, and a missing one makes build throw.
        assertThrows(IllegalArgumentException.class, new LoginDialog.ImageArgsBuilder().setTitle(1).setText(1)::build);
        assertThrows(IllegalArgumentException.class, new LoginDialog.ImageArgsBuilder().setImage(1).setText(1)::build);
        assertThrows(IllegalArgumentException.class, new LoginDialog.ImageArgsBuilder().setImage(1).setTitle(1)::build);
    }
}
