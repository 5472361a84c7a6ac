package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Play and the player in single mode: a list mixing wav with mp3 plays each track's own URL. */
@RunWith(RobolectricTestRunner.class)
public class SingleModeTest extends AppHarness {

	@Test
	public void mixedListPlaysTrackByTrack() throws Exception {
		startMain();
		open(PHONE, activity.getString(R.string.all_songs));
		tap(PHONE, "three");
		idle(() -> plays(phoneUrl("Artist B/Album Y/three.wav")));
		assertEquals(activity.getString(R.string.alert_mixed_container), ShadowToast.getTextOfLatestToast());
		assertEquals(phoneUrl("Artist B/Album Y/three.wav"), device.getCurrentURI());
		ImageView cover = (ImageView) page(PLAYER).getView().findViewById(R.id.iv_palyer_image);
		Drawable shown = cover.getDrawable();
		assertEquals(R.drawable.no_image, shadowOf(shown).getCreatedFromResId());

		// another track while one plays: the renderer is stopped, then given the new URL
		waitFor(1500);
		tap(PHONE, "one");
		idle(() -> plays(phoneUrl("Artist A/Album X/one.mp3")));
		assertEquals(phoneUrl("Artist A/Album X/one.mp3"), device.getCurrentURI());

		// Next follows the queue (one, three, two), then has nothing left
		TextView title = (TextView) page(PLAYER).getView().findViewById(R.id.tv_title);
		page(PLAYER).getView().findViewById(R.id.ib_player_next).performClick();
		idle(() -> plays(phoneUrl("Artist B/Album Y/three.wav")));
		page(PLAYER).getView().findViewById(R.id.ib_player_next).performClick();
		idle(() -> plays(phoneUrl("Artist A/Album X/two.mp3")));
		idle(() -> title.getText().toString().endsWith(": two"));
		page(PLAYER).getView().findViewById(R.id.ib_player_next).performClick();
		idle(() -> activity.getString(R.string.nessun_elemento_da_riprodurre).equals(ShadowToast.getTextOfLatestToast()));
	}
}
