/*
 * Shows a modal, untitled progress dialog fragment that the caller can make cancelable or not.
 * show builds the fragment through newInstance, then swaps out any fragment tagged "dialog" in a
 * single transaction. newInstance puts the cancelable flag in the arguments and keeps the cancel
 * listener only when the flag is true. onCreateDialog reads the flag back from the arguments, and
 * onCancel passes the cancel on to the stored listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.adobe.creativesdk.aviary.log.LoggerFactory;

public class ModalProgressDialog extends BaseDialogFragment {
	
	/**
	 * Shared by all instances; onCreateDialog logs the cancelable flag through it.
	 */
	static LoggerFactory.c logger = LoggerFactory.a("ModalProgress");

	/**
	 * Set only by newInstance, and only when cancelable is true; it is a plain field rather than
	 * an argument, so a fragment that the framework recreates starts with it null.
	 */
	private DialogInterface.OnCancelListener cancelListener;

	/**
	 * Show a new dialog, replacing any fragment already tagged "dialog".
	 */
	public static ModalProgressDialog show(FragmentActivity activity,
	                                       boolean cancelable,
	                                       final DialogInterface.OnCancelListener cancelListener) {

		ModalProgressDialog mdlDialog = newInstance( cancelable, cancelListener );

		// The old fragment is removed and the new one shown in the same transaction, so the new
		// dialog takes the earlier one's place instead of stacking on it.
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("dialog");
		if (previous != null) {
			ft.remove(previous);
		}
		mdlDialog.show(ft, "dialog");

		return mdlDialog;
	}
	
	public static ModalProgressDialog newInstance(boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
		Bundle args = new Bundle();
		// Stored in the arguments so it survives recreation; onCreateDialog reads it back from
		// here.
		args.putBoolean( "cancelable", cancelable );
		ModalProgressDialog mdlDialog = new ModalProgressDialog();
		// A non-cancelable dialog never keeps the listener, so onCancel then does nothing beyond
		// the base class.
		if ( cancelable ) {
			mdlDialog.cancelListener = cancelListener;
		}
		mdlDialog.setCancelable( cancelable );
		mdlDialog.setArguments( args );

		return mdlDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		logger.a( "cancelable: %b", getArguments().getBoolean( "cancelable" ) );
		// The flag is applied to the Dialog too; touches outside never cancel it, even when the
		// flag is true.
		dialog.setCancelable(getArguments().getBoolean("cancelable"));
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onCreate( Bundle myState ) {
		super.onCreate( myState );
		setStyle( STYLE_NO_TITLE, R.style.AdobeImageBaseTheme_ModalProgress );
	}

	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
		return inflater.inflate(R.layout.com_adobe_image_modal_progress_dialog, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDismiss( final DialogInterface dialog ) {
		super.onDismiss( dialog );
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onCancel( DialogInterface dialog ) {
		Log.v( getClass().getSimpleName(), "onCancel: " + cancelListener );
		// The base handling runs first, then the caller's listener gets the same DialogInterface;
		// a null listener, as with a non-cancelable instance, is skipped.
		super.onCancel( dialog );
		if ( null != cancelListener ) {
			cancelListener.onCancel( dialog );
		}
	}

}
