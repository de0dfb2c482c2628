/*
 * Checks that ModalProgressDialog.show replaces the dialog under the "dialog" tag, and that back
 * cancels it and notifies the listener only when it was shown cancelable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.example.LibraryExampleActivity;

@RunWith(RobolectricTestRunner.class)
public class ModalProgressDialogTest {

    @Test
    public void backCancelsOnlyACancelableDialogAndItsListenerHearsIt() {
        LibraryExampleActivity host = ExampleHost.start();
        final List<DialogInterface> heard = new ArrayList<>();
        DialogInterface.OnCancelListener listener = heard::add;

        ModalProgressDialog fixed = ModalProgressDialog.show(host, false, listener);
        ExampleHost.idle(10);
        Dialog dialog = fixed.getDialog();
        // Not cancelable: back leaves it showing and the listener hears nothing.
        dialog.onBackPressed();
        ExampleHost.idle(10);
        assertTrue(dialog.isShowing());
        assertTrue(heard.isEmpty());

        ModalProgressDialog cancelable = ModalProgressDialog.show(host, true, listener);
        ExampleHost.idle(10);
        // Showing a second one removes the first fragment, so the "dialog" tag then finds only the
        // new one.
        assertFalse(fixed.isAdded());
        assertSame(cancelable, ExampleHost.dialog(host));
        dialog = cancelable.getDialog();
        // Even a cancelable one does not cancel on a touch outside; only back does.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.onBackPressed();
        ExampleHost.idle(10);
        assertFalse(dialog.isShowing());
        // One cancel gives one listener call, and the fragment is removed from the manager.
        assertEquals(1, heard.size());
        assertNull(ExampleHost.dialog(host));
    }
}
