/*
 * Runnable that calls ThankYouDialog.showNow with the activity it holds; showDelayed posts one to
 * run 300 ms later.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

final class ShowThankYouRunnable
      implements Runnable
{

   private final FragmentActivity activity;

   private ShowThankYouRunnable(FragmentActivity activity) {
      this.activity = activity;
   }

   public static Runnable create(FragmentActivity activity) {
      return new ShowThankYouRunnable( activity );
   }


   @Override
   public void run() {
      ThankYouDialog.showNow( activity );
   }

}
