/*
 * Checks the exit question. Back at the phone tab's root or on the player tab asks, Back inside a
 * folder only steps up, and No keeps the activity running. Yes from the Exit menu item must stop
 * the services, drop the local server and remote devices, finish the activity and close the
 * phone's HTTP port.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import it.peldeto.audison.utils.UpnpControlSingleton;

import java.io.IOException;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Back at a tab's root or the Exit menu item asks, and Yes resets and closes. */
@RunWith(RobolectricTestRunner.class)
public class ExitTest extends AppHarness {

	/**
	 * Asserts that the latest dialog is the exit question, checking its title and message strings,
	 * and returns it.
	 */
	private AlertDialog asked() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shadowOf(dialog).getTitle().toString().equals(activity.getString(R.string.exit)));
		assertTrue(shadowOf(dialog).getMessage().toString().equals(activity.getString(R.string.uscire_dall_app_)));
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idles the main looper so the click's handler has run before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void exitAsksAndYesResetsAndCloses() throws Exception {
		startMain();
		idle(() -> rows(PHONE).size() == 4);
		activity.onBackPressed();
		AlertDialog dialog = asked();
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		open(PHONE, activity.getString(R.string.artists), "Artist A");
		change(PHONE, activity::onBackPressed);
		// The same dialog still being latest shows that Back inside Artist A opened no new one.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

		activity.getMyActionBar().setSelectedNavigationItem(PLAYER);
		activity.onBackPressed();
		press(asked(), DialogInterface.BUTTON_NEGATIVE);

		shadowOf(activity).clickMenuItem(R.id.exit);
		UpnpControlSingleton upnp = AudisonApplication.getUpnpInstance();
		// Host and port are read before Yes, because getMediaServer returns null afterwards.
		String[] phoneServer = upnp.getMediaServer().getAddress().split(":");
		press(asked(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(upnp.checkAllServicesActive());
		assertNull(upnp.getLocalContentDirectoryService());
		assertNull(upnp.getMediaServer());
		assertTrue(upnp.getUpnpService().getRegistry().getRemoteDevices().isEmpty());
		assertTrue(activity.isFinishing());
		try {
			// A refused connection shows the server stopped; a successful one fails the test.
			new Socket(phoneServer[0], Integer.parseInt(phoneServer[1])).close();
			throw new AssertionError("the phone's HTTP server still answers");
		} catch (IOException refused) {
			// stopped
		}
	}
}
