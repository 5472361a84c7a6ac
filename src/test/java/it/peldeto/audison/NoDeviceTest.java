/*
 * Drives the main screen through UPnP discovery, starting with no device, and checks that the app
 * links up only once both a matching renderer and a matching server are in the registry. Devices
 * are announced on the network, and a connectivity broadcast triggers a new search. The test then
 * waits for the registry to hold the expected count before reading the services the control
 * singleton picked up. Until both matching devices are present, the search panel stays visible and
 * the reconnect icon stays red; after that the action bar appears, the icon turns green and the
 * panel goes away.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.utils.UpnpControlSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.DeviceIdentity;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.types.UDADeviceType;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.transport.Network;

/** The registry listener: only a BitOneHD renderer and server, both, show the tabs. */
@RunWith(RobolectricTestRunner.class)
public class NoDeviceTest extends AppHarness {

	/**
	 * Builds a remote device whose UDN and friendly name are both the given name, of the given UDA
	 * device type at version 1, with one version-1 service per service name. Every action on these
	 * services fails with error 401, so discovery is exercised but control is not.
	 */
	private static RemoteDevice device(String name, String type, String... services) throws Exception {
		RemoteService[] remote = new RemoteService[services.length];
		for (int i = 0; i < services.length; i++) {
			remote[i] = new RemoteService(new UDAServiceType(services[i], 1), invocation -> {
				throw new ActionException(401, "Invalid Action");
			});
		}
		return new RemoteDevice(new DeviceIdentity(new UDN(name)), new UDADeviceType(type, 1), new DeviceDetails(name), remote);
	}

	/**
	 * Each announced device adds one registry entry, so the count passed in is the running total:
	 * two after the other box's pair, then three, then four.
	 */
	private void searchAgain(int devices) throws InterruptedException {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(() -> AudisonApplication.getUpnpInstance().getUpnpService().getRegistry().getRemoteDevices().size() == devices);
	}

	@Test
	public void onlyTheBitOneHdRendererAndServerTogetherAreKept() throws Exception {
		plug(false);
		activity = Robolectric.buildActivity(AudisonActivity.class).setup().visible().get();
		UpnpControlSingleton upnp = AudisonApplication.getUpnpInstance();
		idle(() -> upnp.getLocalContentDirectoryService() != null && reconnectIcon() == R.drawable.ic_refresh_rosso);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ricerca).getVisibility());

		Network.announce(device("OtherBox", "MediaRenderer", "AVTransport", "RenderingControl", "ConnectionManager"));
		Network.announce(device("OtherBox", "MediaServer", "ContentDirectory", "ConnectionManager"));
		searchAgain(2);
		assertNull(upnp.getAvTransportService());
		assertNull(upnp.getRemoteContentDirectoryService());
		assertNull(upnp.getAudisonManagerURL());

		Network.announce(device("BitOneHD Renderer", "MediaRenderer", "AVTransport", "RenderingControl", "ConnectionManager"));
		searchAgain(3);
		assertNotNull(upnp.getAvTransportService());
		assertNotNull(upnp.getRenderingControlService());
		assertNotNull(upnp.getRemoteConnectionManagerRendererService());
		// A renderer on its own fills only the renderer's ConnectionManager; the server's
		// ConnectionManager stays empty until a matching server arrives.
		assertNull(upnp.getRemoteConnectionManagerService());
		assertTrue(activity.getMyActionBar() == null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_ricerca).getVisibility());

		Network.announce(device("BitOneHD Server", "MediaServer", "ContentDirectory", "ConnectionManager"));
		searchAgain(4);
		idle(() -> activity.getMyActionBar() != null && reconnectIcon() == R.drawable.ic_refresh_verde);
		assertNotNull(upnp.getRemoteContentDirectoryService());
		assertNotNull(upnp.getRemoteConnectionManagerService());
		assertEquals(View.GONE, activity.findViewById(R.id.rl_ricerca).getVisibility());
	}
}
