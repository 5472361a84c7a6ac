package it.peldeto.audison;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalia.adapters.ListaBraniAdapter;

import it.peldeto.audison.activities.AudisonActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.teleal.cling.support.model.TransportState;

import standin.DeviceStandIn;
import standin.Host;

/**
 * The app as its user has it: sample phone music and device library, Wi-Fi on BitOneHD, media
 * store, device and UPnP service plugged in, the main screen started; and the gestures on its lists.
 */
public abstract class AppHarness {
	public static final int FILE_MANAGER = 0, PHONE = 1, DEVICE = 2, PLAYER = 3;

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	protected File music;
	protected File deviceFolder;
	protected DeviceStandIn device;
	protected AudisonActivity activity;
	protected ActivityController<AudisonActivity> controller;

	protected void plug(boolean withDevice) throws Exception {
		music = Host.sampleMusic(new File(temp.getRoot(), "music"));
		deviceFolder = Host.sampleDevice(temp.newFolder("device"));
		Host.connectWifi("BitOneHD-Living");
		Host.plugMediaStore(music);
		if (withDevice) {
			device = Host.plugDevice(deviceFolder);
		}
		Host.provideUpnpService();
	}

	@After
	public void unplug() {
		if (device != null) {
			device.unplug();
		}
	}

	/** Plugs everything in and starts the main screen until its tabs show. */
	protected AudisonActivity startMain() throws Exception {
		plug(true);
		controller = Robolectric.buildActivity(AudisonActivity.class).setup().visible();
		activity = controller.get();
		idle(() -> activity.getMyActionBar() != null);
		return activity;
	}

	/** The phone's HTTP URL of a file of the music folder. */
	protected String phoneUrl(String path) {
		return "http://" + AudisonApplication.getUpnpInstance().getMediaServer().getAddress()
				+ Uri.fromFile(new File(music, path)).getEncodedPath();
	}

	protected boolean plays(String trackUri) {
		return device.getTransportState() == TransportState.PLAYING && trackUri.equals(device.getTrackURI());
	}

	/** Lets the app run for a while, as a user waits. */
	protected static void waitFor(long millis) throws InterruptedException {
		Host.idleUntil(() -> false, millis);
	}

	/** The drawable of the reconnect action in the action bar. */
	protected int reconnectIcon() {
		TextView item = (TextView) activity.getWindow().getDecorView().findViewById(R.id.menu_reconnect);
		return shadowOf(item.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	public static void idle(BooleanSupplier condition) throws InterruptedException {
		assertTrue("timed out", Host.idleUntil(condition, 10000));
	}

	protected Fragment page(int position) {
		return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	protected ListView list(int page) {
		return (ListView) page(page).getView().findViewById(R.id.contentList);
	}

	protected List<String> rows(int page) {
		List<String> rows = new ArrayList<String>();
		ListaBraniAdapter adapter = (ListaBraniAdapter) list(page).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i).toString());
		}
		return rows;
	}

	/** Waits for the rows of the page, then taps the one with that title. */
	protected void tap(int page, String title) throws InterruptedException {
		idle(() -> rows(page).contains(title));
		list(page).performItemClick(null, rows(page).indexOf(title), 0);
	}

	/** Runs the gesture and waits until the page's rows change; returns them. */
	protected List<String> change(int page, Runnable gesture) throws InterruptedException {
		List<String> before = rows(page);
		gesture.run();
		idle(() -> !rows(page).equals(before));
		return rows(page);
	}

	protected List<String> open(int page, String... titles) throws InterruptedException {
		for (String title : titles) {
			idle(() -> rows(page).contains(title));
			change(page, () -> list(page).performItemClick(null, rows(page).indexOf(title), 0));
		}
		return rows(page);
	}
}
