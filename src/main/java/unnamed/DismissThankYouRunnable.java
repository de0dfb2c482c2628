/*
 * Runnable that, when run, dismisses the ThankYouDialog it was created with; ThankYouDialog posts
 * one with a delay once its view exists.
 */
package unnamed;

final class DismissThankYouRunnable
      implements Runnable
{

   private final ThankYouDialog dialog;

   private DismissThankYouRunnable(ThankYouDialog dialog) {
      this.dialog = dialog;
   }

   public static Runnable create(ThankYouDialog dialog) {
      return new DismissThankYouRunnable( dialog );
   }


   @Override
   public void run() {
      dialog.dismissDialog();
   }

}
