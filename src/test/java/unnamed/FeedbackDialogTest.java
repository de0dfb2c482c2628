/*
 * Drives the feedback dialog opened from the example activity's "Feedback" button through page
 * navigation and back handling, input checks, the network check and posting to a local
 * MockWebServer. The open helper starts the host once per test and reuses it, so repeated sends in
 * one test reopen the dialog over the same activity. ApiClient.client is static, so a test that
 * swaps it relies on tearDown to put the saved client back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import java.net.InetAddress;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.example.LibraryExampleActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

    /**
     * Read when each test's instance is built, before any test changes the static client, so
     * tearDown can restore it.
     */
    private final OkHttpClient savedClient = ApiClient.client;
    private final MockWebServer server = new MockWebServer();
    private LibraryExampleActivity host;

    @After
    public void tearDown() throws Exception {
        ApiClient.client = savedClient;
        server.shutdown();
    }

    private FeedbackDialog open() {
        if (host == null) host = ExampleHost.start();
        ExampleHost.click(host, "Feedback");
        ExampleHost.idle(10);
        // Idling 10 ms lets the fragment transaction commit before the dialog is looked up by its
        // "feedback" tag.
        return (FeedbackDialog) host.getSupportFragmentManager().findFragmentByTag("feedback");
    }

    private static void click(FeedbackDialog dialog, int id) {
        dialog.getView().findViewById(id).performClick();
    }

    private static CharSequence error(FeedbackDialog dialog, int layoutId) {
        return ((TextInputLayout) dialog.getView().findViewById(layoutId)).getError();
    }

    private static void send(FeedbackDialog dialog, String email, String text) {
        dialog.emailView.setText(email);
        dialog.feedbackView.setText(text);
        click(dialog, R.id.AppCompatButton09);
    }

    /**
     * Moves to the page that button 05 opens (page 2), then queues the server's answer; a null
     * body shuts the server down so the post fails. The toast count is taken before sending, so
     * the wait ends only on a new toast, and by then the dialog must be gone.
     */
    private String sendAndWaitForToast(String body) throws Exception {
        FeedbackDialog dialog = open();
        click(dialog, R.id.AppCompatButton05);
        if (body != null) server.enqueue(new MockResponse().setBody(body));
        else server.shutdown();
        int toasts = ShadowToast.shownToastCount();
        send(dialog, "me@example.com", "Too pink");
        ExampleHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        ExampleHost.idle(10);
        assertFalse(dialog.isAdded());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void pagesBackLoveAndBugWithTheSurveyHiddenWhenItsProbeFails() throws Exception {
        FeedbackDialog dialog = open();
        ExampleHost.waitFor(() -> ExampleHost.logs("FeedBackDialog").contains("loadSurvey::call"));
        Thread.sleep(300); // the failed probe's answer reaches the main thread
        ExampleHost.idle(10);
        assertEquals(View.INVISIBLE, dialog.getView().findViewById(R.id.ViewAnimator02).getVisibility());

        click(dialog, R.id.AppCompatButton05);
        assertEquals(2, dialog.viewAnimator.getDisplayedChild());
        click(dialog, R.id.ImageViewBackButton01);
        assertEquals(0, dialog.viewAnimator.getDisplayedChild());
        click(dialog, R.id.AppCompatButton06);
        assertEquals(1, dialog.viewAnimator.getDisplayedChild());
        click(dialog, R.id.AppCompatButton08);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("aviary.intent.action.COLLECT_LOGS", service.getAction());
        assertEquals("com.adobe.creativesdk.aviary.LogsCollectorService", service.getComponent().getClassName());
        // Back on an inner page returns to page 0 instead of closing; the later back press, made
        // on page 0, dismisses the dialog and logs the cancel.
        dialog.getDialog().onBackPressed();
        assertEquals(0, dialog.viewAnimator.getDisplayedChild());

        click(dialog, R.id.AppCompatButton04);
        assertEquals("market://details?id=" + host.getPackageName(),
                shadowOf(host).getNextStartedActivity().getDataString());
        dialog.getDialog().onBackPressed();
        ExampleHost.idle(10);
        assertFalse(dialog.isAdded());
        assertTrue(ExampleHost.logs("AnalyticsTracker").contains("in_app_feedback: cancelled"));
    }

    @Test
    public void dislikeChecksEmailThenTextAndNeedsTheNetwork() {
        FeedbackDialog dialog = open();
        click(dialog, R.id.AppCompatButton05);
        // Email is checked before text: an invalid address sets only the email error, and once the
        // address is valid that error is cleared to null and the empty text is reported instead.
        send(dialog, "not-an-email", "");
        assertEquals(host.getString(R.string.feather_email_email_invalid), error(dialog, R.id.emailInput_Layout));
        send(dialog, "me@example.com", "");
        assertNull(error(dialog, R.id.emailInput_Layout));
        assertEquals(host.getString(R.string.feather_email_feedback_empty), error(dialog, R.id.feedbackInput_Layout));

        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the send only shows a toast, and the dialog stays open on page 2.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        send(dialog, "me@example.com", "Too pink");
        assertEquals(host.getString(R.string.feather_try_again_connected), ShadowToast.getTextOfLatestToast());
        ExampleHost.idle(10);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(2, dialog.viewAnimator.getDisplayedChild());
    }

    @Test
    public void dislikePostsToTheFeedbackServerAndToastsByItsCode() throws Exception {
        // Port 0 binds any free port; the interceptor rewrites every request's URL to the server's
        // /api/feedback, whatever address the dialog builds.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ApiClient.client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(server.url("/api/feedback")).build())).build();

        // Order matters: the three sends share the host and the server's queue. takeRequest reads
        // the first send's JSON body; code 0 toasts success, while code 3 and a shut-down server
        // both toast the failure text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feather_feedback_posted_success),
                sendAndWaitForToast("{\"code\":0}"));
        assertEquals("{\"email\":\"me@example.com\",\"data\":\"Too pink\"}", server.takeRequest().getBody().readUtf8());
        String failure = RuntimeEnvironment.getApplication().getString(R.string.feather_feedback_posted_failure);
        assertEquals(failure, sendAndWaitForToast("{\"code\":3}"));
        assertEquals(failure, sendAndWaitForToast(null));
    }
}
