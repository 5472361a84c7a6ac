/*
 * Starts the app by hand with empty folders for both the phone's media store and the device. It
 * then checks that the phone's artist list and the device tab's root both show their empty view.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import it.peldeto.audison.activities.AudisonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** No songs on the phone and an empty device folder: both library tabs show the empty view. */
@RunWith(RobolectricTestRunner.class)
public class EmptyLibrariesTest extends AppHarness {

	private boolean showsEmptyView(int page) {
		View empty = list(page).getEmptyView();
		// The empty view counts only when it is visible and the list is not, since ListView swaps
		// the two.
		return empty != null && empty.getVisibility() == View.VISIBLE && list(page).getVisibility() != View.VISIBLE;
	}

	@Test
	public void emptyLibrariesShowTheEmptyView() throws Exception {
		Host.connectWifi("BitOneHD-Living");
		Host.plugMediaStore(temp.newFolder("music"));
		device = Host.plugDevice(temp.newFolder("device"));
		Host.provideUpnpService();
		activity = Robolectric.buildActivity(AudisonActivity.class).setup().visible().get();
		idle(() -> activity.getMyActionBar() != null);

		// The phone tab's root still shows four rows with no songs, so the test waits for them
		// before opening artists.
		idle(() -> rows(PHONE).size() == 4);
		open(PHONE, activity.getString(R.string.artists));
		assertEquals(0, rows(PHONE).size());
		idle(() -> showsEmptyView(PHONE));

		activity.getMyActionBar().setSelectedNavigationItem(DEVICE);
		idle(() -> showsEmptyView(DEVICE));
		assertTrue(rows(DEVICE).isEmpty());
	}
}
