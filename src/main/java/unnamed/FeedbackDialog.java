/*
 * Shows a feedback dialog. Its first page offers a store rating, a dislike form, a bug-report page
 * and, when available, a survey link. A ViewAnimator switches between page 0 and pages 1 and 2,
 * and back navigation returns to page 0 before it dismisses. The dislike form checks the email and
 * text, posts them as JSON on an AsyncTask and reports the server's answer in a toast. The survey
 * button appears only after a background HTTP probe succeeds, and the probe's outcome is kept in
 * static fields so later dialogs in the same process reuse it instead of probing again.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.tracking.AdobeImageAnalyticsTracker;
import com.trello.rxlifecycle.FragmentEvent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedbackDialog extends BaseDialogFragment implements View.OnClickListener {

	/**
	 * Holds page 0 (the choice buttons), page 1 (bug report) and page 2 (dislike form); showPage
	 * and the back handler index it by these positions.
	 */
	ViewAnimator viewAnimator;

	TextView emailView, feedbackView;
	/**
	 * Kept so that a second tap on submit while a post is still pending or running starts no
	 * second request.
	 */
	AsyncTask submitTask;

	AdobeImageAnalyticsTracker analyticsTracker;

	/**
	 * Static, so these flags outlive one dialog: surveyLoaded stops repeated probes,
	 * surveyAvailable remembers the probe result, and surveyOpened hides the button once
	 * openSurvey has run.
	 */
	private static boolean surveyOpened = false;
	private static boolean surveyLoaded = false;
	private static boolean surveyAvailable = false;

	private static final String SURVEY_URL = "https://surveys.example/android-survey-redirect.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, R.style.AdobeBaseTheme_Feedback_Impl);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.com_adobe_image_editor_feedback_dialog_new, container, false);

		viewAnimator = (ViewAnimator) v.findViewById(R.id.ViewAnimator01);

		// Page 0 buttons 04, 05 and 06 and the form buttons 08 and 09 are wired here; button 07
		// sits in the survey animator and is wired only by updateSurveyView when the survey is
		// available.
		v.findViewById(R.id.AppCompatButton04).setOnClickListener(this);
		v.findViewById(R.id.AppCompatButton05).setOnClickListener(this);
		v.findViewById(R.id.AppCompatButton06).setOnClickListener(this);
		v.findViewById(R.id.AppCompatButton08).setOnClickListener(this);
		v.findViewById(R.id.AppCompatButton09).setOnClickListener(this);
		v.findViewById(R.id.ImageViewBackButton01).setOnClickListener(this);

		emailView = (TextView) v.findViewById(R.id.emailInput);
		feedbackView = (TextView) v.findViewById(R.id.feedbackInput);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Log.i("FeedBackDialog", "onViewCreated");

		// The first dialog in the process probes the survey page; later ones apply the stored
		// result at once, without animation, and keep the button hidden if the survey was already
		// opened. For example, available true and opened true give false, so child 0 is shown and
		// the animator is invisible.
		if (!surveyLoaded) {
			loadSurvey();
		} else {
			updateSurveyView(surveyAvailable && surveyOpened == false, false);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		analyticsTracker = AdobeImageAnalyticsTracker.a(activity);
		analyticsTracker.a("in_app_feedback: opened");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {
				// Back from page 1 or 2 returns to page 0 instead of closing; only back on page 0
				// dismisses the dialog.
				if (viewAnimator.getDisplayedChild() != 0) {
					showPage(0);
				} else {
					analyticsTracker.a("in_app_feedback: cancelled");
					dismiss();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();

		if (viewId == R.id.AppCompatButton04) {

			analyticsTracker.a("in_app_feedback_love: opened");
			openStore();

		} else if (viewId == R.id.AppCompatButton05) {

			analyticsTracker.a("in_app_feedback_dislike: opened");
			showPage(2);

		} else if (viewId == R.id.AppCompatButton06) {

			analyticsTracker.a("in_app_feedback_bug: opened");
			showPage(1);

		} else if (viewId == R.id.AppCompatButton07) {

			analyticsTracker.a("in_app_feedback_survey: opened");
			openSurvey();

		} else if (viewId == R.id.AppCompatButton08) {

			analyticsTracker.a("in_app_feedback_bug: succeded");
			collectLogs();

		} else if (viewId == R.id.AppCompatButton09) {

			analyticsTracker.a("in_app_feedback_dislike: succeeded");
			submitFeedback();

		} else if (viewId == R.id.ImageViewBackButton01) {

			// Routes the header arrow through the dialog's back handling, so the arrow and the
			// hardware back key behave the same.
			getDialog().onBackPressed();
		}
	}

	public void showPage(int pageId) {
		// Nothing happens when the page is already shown, so its animation is not restarted.
		final boolean changed = pageId != viewAnimator.getDisplayedChild();
		if (changed) {

			// Returning to page 0 slides the current form out to the right over a still main page;
			// opening a form slides it in from the right while the main page stays put.
			if (pageId == 0) {
				viewAnimator.setInAnimation(getActivity(), R.anim.com_adobe_image_void_animation);
				viewAnimator.setOutAnimation(getActivity(), R.anim.com_adobe_image_slide_out_right_fast);
			} else {
				viewAnimator.setInAnimation(getActivity(), R.anim.com_adobe_image_slide_in_right_fast);
				viewAnimator.setOutAnimation(getActivity(), R.anim.com_adobe_image_void_animation);
			}

			viewAnimator.setDisplayedChild(pageId);
		}
	}

	private void submitFeedback() {

		// Read before the task is built; the anonymous task captures these final strings for its
		// background post.
		final String email = emailView.getText().toString();
		final String feedback = feedbackView.getText().toString();

		((TextInputLayout) getView().findViewById(R.id.emailInput_Layout)).setErrorEnabled(false);
		((TextInputLayout) getView().findViewById(R.id.feedbackInput_Layout)).setErrorEnabled(false);

		// Earlier errors are cleared first, then the email is checked before the text, so at most
		// one field shows an error per tap: an invalid email hides any problem with an empty
		// message.
		if (TextUtils.isEmpty(email) || (!EmailValidator.isValid(email))) {

			((TextInputLayout) getView().findViewById(R.id.emailInput_Layout)).setErrorEnabled(true);
			((TextInputLayout) getView().findViewById(R.id.emailInput_Layout)).setError(getString(R.string.feather_email_email_invalid));
		} else {
			if (TextUtils.isEmpty(feedback)) {

				((TextInputLayout) getView().findViewById(R.id.feedbackInput_Layout)).setErrorEnabled(true);
				((TextInputLayout) getView().findViewById(R.id.feedbackInput_Layout)).setError(getString(R.string.feather_email_feedback_empty));

			} else {

				// Without a connection only a toast is shown and no task starts; the fields keep
				// their text for another try.
				if (!NetworkUtils.isConnected(getActivity(), true)) {
					Toast.makeText(getActivity(), R.string.feather_try_again_connected, Toast.LENGTH_SHORT).show();
				}

				else if (null == submitTask || submitTask.getStatus() == AsyncTask.Status.FINISHED) {
					// A new task starts only when none exists or the previous one has FINISHED; a
					// tap while one is pending or running is ignored.
					submitTask = new AsyncTask() {

						@Override
						protected void onPostExecute(Object response) {
							onFeedbackSent( (Response) response );
						}

						@Override
						protected Object doInBackground( Object[] params ) {
							return postFeedback( (Void[]) params );
						}

						protected Response postFeedback( Void... args ) {

							// The request body is a JSON object with the keys "email" and "data".
							JSONObject obj = new JSONObject();
							Response res;

							try {

								obj.put( "email", email );
								obj.put( "data", feedback );

								// Runs on the background thread; a JSONException or IOException
								// turns into a null result, which onFeedbackSent reports as a
								// failure.
								res = ApiClient.post(
								"https://receipts.example/api/feedback",
								RequestBody.create( MediaType.parse("application/json; charset=UTF-8"), obj.toString() ) );

							}
							catch ( JSONException e ) {
								e.printStackTrace();
								res = null;
							}
							catch ( IOException e ) {
								e.printStackTrace();
								res = null;
							}

							return res;
						}

						protected void onFeedbackSent( Response response ) {
							super.onPostExecute( response );
							// The dialog closes first in every case; the toast then reports the
							// outcome.
							dismiss();

							if ( response == null ) {
								Toast.makeText(getActivity(), R.string.feather_feedback_posted_failure, Toast.LENGTH_SHORT).show();
							}
							else {

								try {
									// Success needs a readable JSON body whose "code" is 0; any
									// other code gives the failure toast, and a body that cannot
									// be read or parsed, or lacks "code", shows the exception's
									// message instead.
									final JSONObject json = new JSONObject( response.body().string() );
									final int errorCode = json.getInt( "code" );
									if ( 0 == errorCode ) {
										Toast.makeText( getActivity(), R.string.feather_feedback_posted_success, Toast.LENGTH_SHORT ).show();
									}
									else {
										Toast.makeText(getActivity(), R.string.feather_feedback_posted_failure, Toast.LENGTH_SHORT).show();
									}
								}
								catch ( Exception e ) {
									e.printStackTrace();
									Toast.makeText( getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT ).show();
								}
							}
						}

					}.execute(new Void[0]);
				}
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// getDialog() is null when the fragment is shown as a plain view rather than as a dialog,
		// and then no resize is done.
		if (getDialog() != null) {
			resizeContainer();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Recomputes the height after a configuration change such as rotation, since the screen
		// height in pixels changes.
		resizeContainer();
	}

	private void collectLogs() {
		Intent intent = new Intent("aviary.intent.action.COLLECT_LOGS" );
		// The intent names the log-collector component reported for this activity, so only that
		// service receives it; a SecurityException is printed and otherwise ignored, and the
		// dialog stays open.
		intent.setComponent( AdobeImageIntent.getLogsCollectorComponent( getActivity() ));
		try {
			getActivity().startService(intent);
		}
		catch ( SecurityException e ) {
			e.printStackTrace();
		}
	}

	private void openSurvey() {

		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SURVEY_URL ));
		// Both flags keep the opened page out of the back stack and out of recents.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		try {
			getActivity().startActivity(intent);
			surveyOpened = true;
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), R.string.feather_activity_not_found, Toast.LENGTH_SHORT).show();
		}

		surveyOpened = true;
	}

	private void openStore() {
		// The store link is built from this app's package name; if no app handles it, a toast is
		// shown instead.
		final Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName() ) );
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

		try {
			getActivity().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getActivity(), R.string.feather_activity_not_found, Toast.LENGTH_SHORT).show();
		}
	}

	private void resizeContainer() {

		// Only tablets are resized; phones keep the height from the layout.
		if (DeviceUtils.isTablet(getActivity())) {

			final Resources resources = getResources();

			final int screenHeight = resources.getDisplayMetrics().heightPixels;
			// getFraction with base and pbase 1 returns the fraction itself; for example a screen
			// 1600 px tall and a fraction of 0.75 give 1200, the cast dropping any remainder.
			final float ratio = resources.getFraction(R.fraction.com_adobe_image_editor_store_container_height, 1, 1);

			final int newHeight = (int) (screenHeight * ratio);
			// Changes the root view's layout params in place; onStart calls this only when a
			// dialog exists.
			getView().getLayoutParams().height = newHeight;
		}
	}

	// checks whether the survey page answers with HTTP 200 and shows the survey button if so
	private void loadSurvey() {
		Log.i("FeedBackDialog", "loadSurvey");
		// The probe runs on the io scheduler, its result reaches the main thread after a 500 ms
		// delay, and the subscription ends at DESTROY_VIEW so no callback runs against a destroyed
		// view.
		Observable.create(new Observable.OnSubscribe<Boolean>() {
			@Override
			public void call(Subscriber<? super Boolean> subscriber) {
				Log.d("FeedBackDialog", "loadSurvey::call");

				URL url = null;

				try {
					url = new URL(SURVEY_URL);
				} catch (MalformedURLException e) {
					if (!subscriber.isUnsubscribed()) {
						subscriber.onError(e);
					}
					return;
				}

				int resultCode = 0;

				try {
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// Short timeouts keep a slow server from holding the button back; a timeout
					// throws an IOException and takes the error path.
					connection.setReadTimeout(200);
					connection.setConnectTimeout(200);
					resultCode = connection.getResponseCode();
					connection.disconnect();
				} catch (IOException e) {
					if (!subscriber.isUnsubscribed()) {
						subscriber.onError(e);
					}
					return;
				}

				// Any status other than 200, such as 404, emits false; each emission checks
				// isUnsubscribed so a result arriving after unsubscription is dropped.
				if (!subscriber.isUnsubscribed()) {
					subscriber.onNext(resultCode == HttpURLConnection.HTTP_OK);
					subscriber.onCompleted();
				}
			}
		}).delay(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).subscribe(new Action1<Object>() {
			@Override
			public void call(Object arg) {
				// Success marks the probe done for the whole process, so later dialogs skip it;
				// only this path animates the button in.
				surveyLoaded = true;
				surveyAvailable = (Boolean) arg;
				updateSurveyView(surveyAvailable, true);
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable arg) {
				// On error surveyLoaded stays false, so the next dialog view probes again;
				// meanwhile the button stays hidden.
				surveyLoaded = false;
				updateSurveyView(false, false);
			}
		});
	}

	/**
	 * available true shows child 1, the survey button, and wires its click. Otherwise child 0 is shown.
	 * INVISIBLE keeps the layout space. Without animate, animations are cleared so a stored result
	 * appears at once.
	 */
	private void updateSurveyView(boolean available, boolean animate) {
		final View view = getView();
		// Skipped when the fragment has no view, leaving the static flags as the only record of
		// the result.
		if (null != view) {
			final ViewAnimator animator = (ViewAnimator) view.findViewById(R.id.ViewAnimator02);
			animator.setVisibility(available ? View.VISIBLE : View.INVISIBLE);

			if (!animate) {
				animator.setAnimateFirstView(false);
				animator.setInAnimation(null);
				animator.setOutAnimation(null);
			}

			if (available) {
				animator.setDisplayedChild(1);
				// Button 07 gets its listener only here, so it reaches onClick only while the
				// survey is shown.
				animator.findViewById(R.id.AppCompatButton07).setOnClickListener(FeedbackDialog.this);
			} else {
				animator.setDisplayedChild(0);
			}
		}
	}

}
