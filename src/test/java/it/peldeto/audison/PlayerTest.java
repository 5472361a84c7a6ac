/*
 * Plays tracks in continuous mode and reads the player page's views to check what it shows and
 * what its buttons send to the renderer. Title, artist, duration and cover width are checked first
 * for a phone track, then for a device track whose duration and cover come from the device. A last
 * check confirms that a track without a cover falls back to the placeholder image. Volume, pause,
 * play, previous, next, seek and stop are each checked against the state the renderer reports.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.teleal.cling.support.model.TransportState;

/** The player screen, in continuous mode, for a phone track and a device track. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends AppHarness {

	private View player(int id) {
		return page(PLAYER).getView().findViewById(id);
	}

	private boolean shows(String title) {
		return ((TextView) player(R.id.tv_title)).getText().toString().equals(activity.getString(R.string.titolo_) + ": " + title);
	}

	private int coverWidth() {
		ImageView cover = (ImageView) player(R.id.iv_palyer_image);
		// Gives the width of the cover bitmap, or 0 when the view holds no drawable or a drawable
		// that is not a bitmap, such as a placeholder.
		return cover.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() : 0;
	}

	@Test
	public void playerShowsTheTrackAndDrivesTheRenderer() throws Exception {
		startMain();
		open(PHONE, activity.getString(R.string.artists), "Artist A");
		tap(PHONE, "two");
		idle(() -> plays(phoneUrl("Artist A/Album X/two.mp3")) && shows("two"));
		assertEquals(activity.getString(R.string.artista_) + ": Artist A", ((TextView) player(R.id.tv_artist)).getText().toString());
		assertEquals("0:4", ((TextView) player(R.id.tv_durata)).getText().toString());
		idle(() -> coverWidth() == 20);

		SeekBar volume = (SeekBar) player(R.id.sb_volume);
		waitFor(1000);
		// Before the slider is moved, it must show the renderer's starting volume of 30.
		assertEquals(30, volume.getProgress());
		volume.setProgress(55);
		idle(() -> device.getVolume() == 55);

		waitFor(1200);
		player(R.id.ib_player_pause).performClick();
		idle(() -> device.getTransportState() == TransportState.PAUSED_PLAYBACK);
		player(R.id.ib_player_play).performClick();
		idle(() -> plays(phoneUrl("Artist A/Album X/two.mp3")));

		player(R.id.ib_player_prev).performClick();
		idle(() -> plays(phoneUrl("Artist A/Album X/one.mp3")) && shows("one"));
		player(R.id.ib_player_next).performClick();
		idle(() -> plays(phoneUrl("Artist A/Album X/two.mp3")) && shows("two"));

		device.setElapsedSeconds(2);
		SeekBar position = (SeekBar) player(R.id.sb_seek);
		// With two seconds elapsed of the track's 0:4, the progress must be at least 50 and below
		// 100.
		idle(() -> position.getProgress() >= 50 && position.getProgress() < 100);

		player(R.id.ib_player_stop).performClick();
		idle(() -> device.getTransportState() == TransportState.STOPPED);

		// a device track: duration from its resource, cover downloaded from its albumArtURI
		activity.getMyActionBar().setSelectedNavigationItem(DEVICE);
		open(DEVICE, "Jazz", "Blue");
		tap(DEVICE, "beta");
		idle(() -> plays(device.getBaseURL() + "Jazz/Blue/beta.mp3") && shows("beta"));
		// A device track's duration keeps two-digit seconds, unlike the phone track's 0:4.
		assertEquals("0:03", ((TextView) player(R.id.tv_durata)).getText().toString());
		idle(() -> coverWidth() == 24);

		// a device track without a cover after one with it
		activity.getMyActionBar().setSelectedNavigationItem(DEVICE);
		change(DEVICE, activity::onBackPressed);
		change(DEVICE, activity::onBackPressed);
		open(DEVICE, "Rock");
		// as a user does, the next tap comes after the player's one-second poll
		waitFor(1200);
		tap(DEVICE, "gamma");
		idle(() -> plays(device.getBaseURL() + "Rock/gamma.mp3") && shows("gamma"));
		idle(() -> shadowOf(((ImageView) player(R.id.iv_palyer_image)).getDrawable()).getCreatedFromResId() == R.drawable.no_image);
	}
}
