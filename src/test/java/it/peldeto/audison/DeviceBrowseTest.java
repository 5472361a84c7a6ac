/*
 * Checks browsing of the device tab. The sample device folder's top level lists Jazz and Rock,
 * opening folders steps down, and each Back goes up one level until the root is reached.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The device's library, browsed through its ContentDirectory. */
@RunWith(RobolectricTestRunner.class)
public class DeviceBrowseTest extends AppHarness {

	@Test
	public void deviceTabBrowsesTheDeviceFolderAndBackStepsUp() throws Exception {
		startMain();
		activity.getMyActionBar().setSelectedNavigationItem(DEVICE);
		// Waits for the first browse to fill both top-level rows before comparing their order.
		idle(() -> rows(DEVICE).size() == 2);
		assertEquals(Arrays.asList("Jazz", "Rock"), rows(DEVICE));
		assertEquals(Arrays.asList("alpha", "beta"), open(DEVICE, "Jazz", "Blue"));
		assertEquals(Arrays.asList("Blue"), change(DEVICE, activity::onBackPressed));
		assertEquals(Arrays.asList("Jazz", "Rock"), change(DEVICE, activity::onBackPressed));
		assertEquals(Arrays.asList("gamma", "notes"), open(DEVICE, "Rock"));
		assertEquals(Arrays.asList("Jazz", "Rock"), change(DEVICE, activity::onBackPressed));
		// No exit dialog has appeared, since each Back so far only stepped up a level; Back at the
		// root then asks to leave.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
