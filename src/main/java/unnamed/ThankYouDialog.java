/*
 * Shows a short, untitled thank-you dialog that closes itself. showDelayed posts a
 * ShowThankYouRunnable to run 300 ms later. That runnable calls showNow, which replaces any
 * fragment tagged "dialog" with a new instance. Once the view is created, a
 * DismissThankYouRunnable posted on the same static handler closes the dialog after 2000 ms.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.aviary.log.LoggerFactory;

public class ThankYouDialog extends DialogFragment
{

	/**
	 * Static, so one handler carries both the delayed show and the delayed dismiss for every
	 * instance.
	 */
	private static final Handler handler = new Handler();

	private final LoggerFactory.c logger = LoggerFactory.a( "ThankYouDialog" );

	public static void showDelayed(FragmentActivity activity) {
		// Only the runnable is posted here; the dialog itself is built when it runs.
		handler.postDelayed( ShowThankYouRunnable.create(activity), 300);
	}

	static void showNow(FragmentActivity activity) {

		ThankYouDialog thankYouDialog = newInstance();

		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// Uses the same "dialog" tag as ModalProgressDialog.show, so showing either one removes
		// the other's fragment from the same activity.
		Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("dialog");
		if (previous != null) {
			ft.remove(previous);
		}
		thankYouDialog.show(ft, "dialog");
	}

	public static ThankYouDialog newInstance() {
		Bundle args = new Bundle();
		ThankYouDialog thankYouDialog = new ThankYouDialog();
		thankYouDialog.setArguments(args);
		return thankYouDialog;
	}

	@Override
	public void onAttach( final Activity activity ) {
		logger.c( "onAttach" );
		super.onAttach( activity );
	}

	@Override
	public void onCreate( Bundle myState ) {
		super.onCreate( myState );
		setStyle( STYLE_NO_TITLE, R.style.AdobeImageBaseTheme_Promo );
	}

	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
		return inflater.inflate(R.layout.com_adobe_image_thank_you_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		logger.c( "onViewCreated" );
		super.onViewCreated(view, savedInstanceState);
		// Each view creation starts a 2000 ms timer that ends in dismissDialog.
		handler.postDelayed( DismissThankYouRunnable.create(this), 2000 );
	}

	/**
	 * Package-private so that DismissThankYouRunnable can close the dialog.
	 */
	final void dismissDialog() {
		dismiss();
	}

	@Override
	public void onDismiss( final DialogInterface dialog ) {
		logger.c( "onDismiss" );
		super.onDismiss( dialog );
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
