/*
 * Starts the app with the device plugged in. It checks that discovery bound the remote services,
 * hid the search panel, showed four tabs with the phone tab selected, and turned the reconnect
 * icon green. Next, a connectivity broadcast with Wi-Fi on must drop and find the devices again.
 * After Wi-Fi goes off, a second broadcast must clear the remote services, keep the local content
 * directory, bring back the search panel and turn the icon red.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;

import it.peldeto.audison.utils.UpnpControlSingleton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

import standin.Host;

/** The device is found, and connection changes search again or forget it. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest extends AppHarness {

	@Test
	public void deviceIsFoundAndConnectionChangesSearchAgainOrForgetIt() throws Exception {
		startMain();
		UpnpControlSingleton upnp = AudisonApplication.getUpnpInstance();
		assertTrue(upnp.checkAllServicesActive());
		assertNotNull(upnp.getRemoteConnectionManagerRendererService());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_ricerca).getVisibility());
		ActionBar bar = activity.getMyActionBar();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < bar.getTabCount(); i++) {
			titles.add(bar.getTabAt(i).getText().toString());
		}
		assertEquals(Arrays.asList(activity.getString(R.string.file_manager), activity.getString(R.string.title_internal),
				activity.getString(R.string.title_external), activity.getString(R.string.title_player)), titles);
		assertEquals(PHONE, bar.getSelectedNavigationIndex());
		idle(() -> reconnectIcon() == R.drawable.ic_refresh_verde);

		// connected: the remote devices are removed, then found again
		final List<String> events = new ArrayList<String>();
		// The listener is added after discovery, so it records only the events the broadcast
		// causes.
		upnp.getUpnpService().getRegistry().addListener(new DefaultRegistryListener() {
			@Override
			public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
				events.add("removed");
			}

			@Override
			public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
				events.add("added");
			}
		});
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Both removals must come before both additions: the remote devices are dropped, then
		// found again.
		idle(() -> events.size() == 4);
		assertEquals(Arrays.asList("removed", "removed", "added", "added"), events);
		assertEquals(4, bar.getTabCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pager).getVisibility());

		// disconnected: the remote services are forgotten and the loader comes back
		Host.disconnectWifi();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(() -> activity.findViewById(R.id.rl_ricerca).getVisibility() == View.VISIBLE);
		// With Wi-Fi gone, the remote AVTransport and ContentDirectory are null, while the phone's
		// own content directory stays.
		assertNull(upnp.getAvTransportService());
		assertNull(upnp.getRemoteContentDirectoryService());
		assertNotNull(upnp.getLocalContentDirectoryService());
		assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
		idle(() -> reconnectIcon() == R.drawable.ic_refresh_rosso);
	}
}
