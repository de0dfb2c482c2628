/*
 * A Runnable that carries both argument bundles and the activity so that showDelayed can post it
 * to the handler; when run, it hands them to LoginDialog.showDialog, which replaces any fragment
 * tagged "dialog".
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

final class ShowDialogTask implements Runnable {
	private final Bundle options;
	private final Bundle uiOptions;
	private final FragmentActivity activity;

	private ShowDialogTask( Bundle options, Bundle uiOptions, FragmentActivity activity ) {
		this.options = options;
		this.uiOptions = uiOptions;
		this.activity = activity;
	}

	public static Runnable create( Bundle options, Bundle uiOptions, FragmentActivity activity ) {
		return new ShowDialogTask( options, uiOptions, activity );
	}

	@Override
	public void run() {
		LoginDialog.showDialog( options, uiOptions, activity );
	}
}
