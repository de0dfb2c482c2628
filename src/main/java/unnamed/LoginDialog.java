/*
 * Prompts the user to sign in or sign up. Callers build an "options" bundle with PackArgsBuilder
 * and a "ui-options" bundle with ImageArgsBuilder, and showDelayed posts a ShowDialogTask that
 * later calls showDialog, which replaces any fragment tagged "dialog". The host must be a
 * BillingActivity: when its content service is already connected setup finishes at once, otherwise
 * the dialog subscribes to the activity's billing observable, and BillingReadyCallback or
 * SetupErrorCallback forward the result to onBillingReady or onSetupFailed, which act only while
 * the dialog is attached. The two buttons pass the options to the billing service and then
 * dismiss.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adobe.creativesdk.aviary.AdobeImageBillingService;
import com.adobe.creativesdk.aviary.internal.cds.Cds;
import com.adobe.creativesdk.aviary.internal.tracking.AdobeImageAnalyticsTracker;
import com.adobe.creativesdk.aviary.log.LoggerFactory;

public class LoginDialog extends BaseDialogFragment implements View.OnClickListener {
	private final LoggerFactory.c log = LoggerFactory.a("LoginDialog");

	/**
	 * Static and created when the class loads, so it posts to the looper of the loading thread and
	 * is shared by every showDelayed call.
	 */
	private static final Handler handler = new Handler();

	private Button loginButton;

	private Button signUpButton;

	private TextView titleView, textView;

	private ImageView imageView;
	private ImageView secondaryImageView;

	private Bundle options;

	private Bundle uiOptions;

	private String packIdentifier;
	private String source;

	private AdobeImageAnalyticsTracker analyticsTracker;

	public static void showDelayed(final FragmentActivity activity, final Bundle options, final Bundle uiOptions) {
		// Shows the dialog no sooner than 300 ms later; the task holds the activity and both
		// bundles until it runs.
		handler.postDelayed(ShowDialogTask.create(options, uiOptions, activity), 300);
	}

	static void showDialog(final Bundle options, final Bundle uiOptions, final FragmentActivity activity) {

		LoginDialog dialog = LoginDialog.newInstance(options, uiOptions);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// Removing the fragment tagged "dialog" in the same transaction keeps at most one dialog
		// with that tag; a second call replaces the first.
		Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		dialog.show(ft, "dialog");
	}

	public static LoginDialog newInstance(final Bundle options, final Bundle uiOptions) {

		final Bundle args = new Bundle();
		// Stored under the keys onCreate reads back, so the bundles survive re-creation of the
		// fragment.
		args.putBundle("options", options);
		args.putBundle("ui-options", uiOptions);

		LoginDialog fragment = new LoginDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		analyticsTracker = AdobeImageAnalyticsTracker.a(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		// Both bundles must be present: options is read right away and uiOptions in onViewCreated.
		options = args.getBundle("options");
		uiOptions = args.getBundle("ui-options");

		source = options.getString("from");
		// A missing or empty "from" becomes "message", so every opened event carries a source.
		if (TextUtils.isEmpty(source)) {
			source = "message";
		}

		// May be null; the opened, cancelled and succeeded events then leave out the pack.
		packIdentifier = options.getString("identifier");

		setStyle(STYLE_NO_FRAME, R.style.AdobeImageBaseTheme_Promo);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.com_adobe_image_login_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		log.c("onViewCreated");
		super.onViewCreated(view, savedInstanceState);

		titleView = (TextView) view.findViewById(R.id.AdobeTextView17);
		textView = (TextView) view.findViewById(R.id.AdobeTextView18);
		imageView = (ImageView) view.findViewById(R.id.ImageView06);
		secondaryImageView = (ImageView) view.findViewById(R.id.ImageView07);
		loginButton = (Button) view.findViewById(R.id.AppCompatButton01);
		signUpButton = (Button) view.findViewById(R.id.AppCompatButton02);

		loginButton.setOnClickListener(this);
		signUpButton.setOnClickListener(this);

		// getInt gives 0 for missing keys; ImageArgsBuilder ensures non-zero title, text and image
		// ids, while image2Id may stay 0.
		bindContent(uiOptions.getInt("titleId"), uiOptions.getInt("textId"), uiOptions.getInt("imageId"), uiOptions.getInt("image2Id"));

		if (!TextUtils.isEmpty(packIdentifier) && !TextUtils.isEmpty(source)) {
			analyticsTracker.a("adobeid_message: opened", "from", source, "pack", packIdentifier);
		} else if (!TextUtils.isEmpty(source)) {
			analyticsTracker.a("adobeid_message: opened", "from", source);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		log.c("onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		// Runs once the activity exists, since both paths cast getActivity() to BillingActivity; a
		// host of another type throws ClassCastException here.
		if (isContentConnected()) {
			onSetupDone();
		} else {
			log.d("content service not connected");
			((BillingActivity) getActivity()).getBillingObservable().subscribe(BillingReadyCallback.of(this), SetupErrorCallback.of(this));
		}
	}

	void onBillingReady(AdobeImageBillingService service) {
		// The observable may deliver after the dialog was dismissed or detached; such late results
		// are ignored.
		if( getActivity() != null && isAdded() && !isDetached() ) {
			onSetupDone();
		}
	}

	final void onSetupFailed(Throwable throwable) {
		// As in onBillingReady: a failure that arrives after the dialog left its activity is dropped.
		if( getActivity() != null && isAdded() && !isDetached() ) {
			showError(throwable);
		}
	}

	AdobeImageBillingService getBillingService() {
		// Requires an attached fragment whose host is a BillingActivity.
		return ((BillingActivity) getActivity()).getBillingService();
	}

	boolean isContentConnected() {
		return ((BillingActivity) getActivity()).isContentConnected();
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		super.onDismiss(dialog);

		// Adds the pack identifier to the cancelled event only when one was given.
		if (!TextUtils.isEmpty(packIdentifier)) {
			analyticsTracker.a("adobeid_message: cancelled", "pack", packIdentifier);
		} else {
			analyticsTracker.a("adobeid_message: cancelled");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onSetupDone() {
		log.c("onSetupDone");
	}

	private void showError(final Throwable throwable) {
		log.e("Failed to setup");
		// A null throwable gets a fixed message; otherwise the throwable's own message is shown.
		if (null != throwable) {
			Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getActivity(), "Woops, an error occurred, please try again later!", Toast.LENGTH_SHORT).show();
		}
		// dismissAllowingStateLoss lets the error close the dialog even when it arrives after the
		// activity saved its state.
		dismissAllowingStateLoss();
	}

	private void bindContent(final int titleId, final int textResId, final int imageId, final int image2Id) {
		titleView.setText(titleId);
		// The text is a resource string parsed as HTML, so its markup renders; the scrolling
		// movement method lets long text scroll inside the view.
		String text = getString(textResId);

		textView.setText(Html.fromHtml(text));
		textView.setMovementMethod(new ScrollingMovementMethod());
		imageView.setImageResource(imageId);
		// Zero means no second image, and the view then keeps the visibility its layout gives it.
		if (image2Id != 0) {
			secondaryImageView.setImageResource(image2Id);
			secondaryImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(final View v) {
		// Ids are compared with the buttons found in onViewCreated; both branches ask the billing
		// service to start its flow with the options bundle, record the action and close the
		// dialog.
		if (v.getId() == loginButton.getId()) {
			getBillingService().requestLogin(getActivity(), options);

			if (!TextUtils.isEmpty(packIdentifier)) {
				analyticsTracker.a("adobeid_message: succeeded", "action", "signin", "pack", packIdentifier);
			} else {
				analyticsTracker.a("adobeid_message: succeeded", "action", "signin");
			}

			dismissAllowingStateLoss();
		} else if (v.getId() == signUpButton.getId()) {
			getBillingService().requestSignUp(getActivity(), options);

			if (!TextUtils.isEmpty(packIdentifier)) {
				analyticsTracker.a("adobeid_message: succeeded", "action", "signup", "pack", packIdentifier);
			} else {
				analyticsTracker.a("adobeid_message: succeeded", "action", "signup");
			}

			dismissAllowingStateLoss();
		}
	}

	/**
	 * Builds the "ui-options" bundle. Zero marks an unset resource id, so build rejects a missing
	 * image, title or text with IllegalArgumentException; the second image is optional and stays
	 * 0.
	 */
	public static class ImageArgsBuilder {
		private int imageId = 0;
		private int image2Id = 0;
		private int titleId = 0;
		private int textId = 0;

		public ImageArgsBuilder setImage(final int imageId) {
			this.imageId = imageId;
			return this;
		}

		public ImageArgsBuilder setImage2(final int imageId) {
			this.image2Id = imageId;
			return this;
		}

		public ImageArgsBuilder setTitle(final int titleId) {
			this.titleId = titleId;
			return this;
		}

		public ImageArgsBuilder setText(final int textId) {
			this.textId = textId;
			return this;
		}

		public Bundle build() {
			if (imageId == 0) throw new IllegalArgumentException("Must specify an Image");
			if (titleId == 0) throw new IllegalArgumentException("Must specify a Title");
			if (textId == 0) throw new IllegalArgumentException("Must specify a Text");

			final Bundle args = new Bundle();
			args.putInt("imageId", imageId);
			args.putInt("image2Id", image2Id);
			args.putInt("titleId", titleId);
			args.putInt("textId", textId);
			return args;
		}
	}

	/**
	 * Builds the "options" bundle; each setter writes one key into the same Bundle, so setting a
	 * key twice keeps the last value, and build returns that Bundle itself rather than a copy.
	 */
	public static class PackArgsBuilder {

		final Bundle args;

		/**
		 * The uuid is always stored, even when it is null.
		 */
		public PackArgsBuilder(final String uuid) {
			super();
			args = new Bundle();
			args.putString("uuid", uuid);
		}

		public PackArgsBuilder setPackId(long packId) {
			args.putLong("packId", packId);
			return this;
		}

		public PackArgsBuilder setIdentifier(final String identifier) {
			args.putString("identifier", identifier);
			return this;
		}

		public PackArgsBuilder setPackType(final Cds.PackType packType) {
			// Delegates so that both pack-type setters write the same "packType" key.
			return setPackTypeName(packType.a());
		}

		public PackArgsBuilder setPackTypeName(final String packTypeName) {
			args.putString("packType", packTypeName);
			return this;
		}

		public PackArgsBuilder setFrom(final String from) {
			args.putString("from", from);
			return this;
		}

		public PackArgsBuilder setShowThankYou(final boolean show) {
			args.putBoolean("show-thank-you", show);
			return this;
		}

		public Bundle build() {
			return args;
		}
	}
}
