/*
 * Checks the device's web file manager. A FileManagerActivity built before discovery loads
 * nothing, and the first tab loads the device's base URL plus index.php once the device is found.
 * The menu item starts FileManagerActivity on the same page, and Home finishes it.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import it.peldeto.audison.activities.FileManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device's web file manager, in the first tab and from the menu. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest extends AppHarness {

	private static String page(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.wv_file_manager)).getLastLoadedUrl();
	}

	@Test
	public void fileManagerShowsTheDevicesIndexPage() throws Exception {
		Activity early = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
		// No device has been found yet, so nothing is loaded and the last loaded URL is null.
		assertNull(page(early));

		startMain();
		String index = device.getBaseURL() + "index.php";
		idle(() -> index.equals(page(activity)));

		shadowOf(activity).clickMenuItem(R.id.file_manager);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FileManagerActivity.class.getName(), started.getComponent().getClassName());
		// Robolectric only records the started intent, so the activity is built from it to check
		// the page it loads.
		Activity fileManager = Robolectric.buildActivity(FileManagerActivity.class, started).setup().get();
		assertEquals(index, page(fileManager));

		shadowOf(fileManager).clickMenuItem(android.R.id.home);
		assertTrue(fileManager.isFinishing());
	}
}
