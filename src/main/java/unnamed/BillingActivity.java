package unnamed;

import com.adobe.creativesdk.aviary.AdobeImageBillingService;

import rx.Observable;

/**
 * Implemented by the activity that hosts LoginDialog.
 */
public interface BillingActivity {

	/**
	 * Emits the billing service once it is connected, or an error when setup fails.
	 */
	Observable<AdobeImageBillingService> getBillingObservable();

	AdobeImageBillingService getBillingService();

	boolean isContentConnected();

}
