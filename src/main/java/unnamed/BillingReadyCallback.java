/*
 * Forwards the billing service emitted by the host activity's billing observable to the owning
 * LoginDialog's onBillingReady, which finishes setup only while the dialog is attached.
 */
package unnamed;

import com.adobe.creativesdk.aviary.AdobeImageBillingService;

import rx.functions.Action1;

final class BillingReadyCallback implements Action1 {
	private final LoginDialog owner;

	private BillingReadyCallback(LoginDialog owner) {
		this.owner = owner;
	}

	public static Action1 of(LoginDialog owner) {
		return new BillingReadyCallback(owner);
	}

	@Override
	public void call(Object o) {
		owner.onBillingReady((AdobeImageBillingService) o);
	}
}
