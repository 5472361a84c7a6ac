/*
 * Recreates the main screen through its controller once the phone tab has loaded, then waits until
 * the new activity has its action bar and every UPnP service is active again. It then checks that
 * the search panel is hidden and that a phone wav track still plays.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A configuration change recreates the main screen, which links to the device again. */
@RunWith(RobolectricTestRunner.class)
public class RecreateTest extends AppHarness {

	@Test
	public void recreatedMainScreenFindsTheDeviceAgainAndPlaysThePhone() throws Exception {
		startMain();
		idle(() -> rows(PHONE).size() == 4);
		activity = controller.recreate().get();
		idle(() -> activity.getMyActionBar() != null && AudisonApplication.getUpnpInstance().checkAllServicesActive());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_ricerca).getVisibility());
		open(PHONE, activity.getString(R.string.all_songs));
		tap(PHONE, "three");
		idle(() -> plays(phoneUrl("Artist B/Album Y/three.wav")));
	}
}
