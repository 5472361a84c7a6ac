/*
 * Checks the splash screen's Wi-Fi gate. On a network whose name matches, the main screen starts
 * after about one second and the splash finishes. On any other network, a dialog offers the Wi-Fi
 * settings or an exit. Joining a matching network while the dialog is showing closes it, shows the
 * connection toast and starts the main screen once, even when two connectivity broadcasts arrive.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.activities.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The start checks the Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void rightWifiOpensTheMainScreenAfterOneSecond() throws Exception {
		Host.connectWifi("BitOneHD-Living");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// At 900 ms it is still too early, and 200 ms more passes the mark, so the start falls
		// between 0.9 and 1.1 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(AudisonActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// On the matching network, no dialog is ever raised.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void otherWifiAsksForTheWifiSettingsOrExit() throws Exception {
		Host.connectWifi("HomeNet");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(splash.getString(R.string.wifi_setting_message), shadowOf(dialog).getMessage().toString());
		assertEquals(splash.getString(R.string.wifi_settings), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(splash.getString(R.string.exit), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
		// Opening the settings must not finish the splash; only the exit button does.
		assertFalse(splash.isFinishing());

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void joiningTheRightWifiWhileAskingClosesTheDialogAndStarts() throws Exception {
		Host.connectWifi("HomeNet");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		Host.connectWifi("BitOneHD-Living");
		// Two broadcasts arrive for one change, yet the main screen must still start only once.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertFalse(dialog.isShowing());
		assertEquals(splash.getString(R.string.connection_message), ShadowToast.getTextOfLatestToast());
		assertEquals(AudisonActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// A second queued start would show up here, and there must be none.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
