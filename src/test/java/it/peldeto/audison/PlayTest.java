/*
 * Follows a tap on a track through to the renderer on both play paths and checks how a failed Play
 * is handled. In continuous mode, a phone tap writes the queue to playlist.m3u in the app's files
 * folder, which the app's media server serves. The renderer is pointed at that playlist and
 * started at the tapped track's position. Device tracks are played from the device's own base URL.
 * The second test calls the Play error handler directly and checks that only a no-contents error
 * resends the URI with a play request.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import it.peldeto.audison.renderingcontrol.callback.APlay;
import it.peldeto.audison.utils.AConstants;
import it.peldeto.audison.utils.UpnpControlSingleton;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.support.avtransport.AVTransportErrorCode;
import org.teleal.cling.support.model.TransportState;

import standin.Host;

/** A tap plays the track on the renderer. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends AppHarness {

	@Test
	public void tappedTracksPlayOnTheRenderer() throws Exception {
		startMain();
		UpnpControlSingleton upnp = AudisonApplication.getUpnpInstance();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);

		// continuous: the queue goes as playlist.m3u, the renderer starts its track 2
		open(PHONE, activity.getString(R.string.artists), "Artist A");
		tap(PHONE, "two");
		idle(() -> plays(phoneUrl("Artist A/Album X/two.mp3")));
		File m3u = new File(activity.getFilesDir(), "playlist.m3u");
		// The renderer must have been given this URL and must have fetched it, so the playlist
		// drives playback rather than the single track.
		String m3uUrl = "http://" + upnp.getMediaServer().getAddress() + Uri.fromFile(m3u).getEncodedPath();
		assertEquals(m3uUrl, device.getCurrentURI());
		assertEquals(2, device.getTrack());
		List<String> lines = Files.readAllLines(m3u.toPath());
		assertTrue(lines.contains(phoneUrl("Artist A/Album X/one.mp3")));
		assertTrue(lines.contains(phoneUrl("Artist A/Album X/two.mp3")));
		// Each entry is preceded by an EXTINF line that names the artist and the title.
		assertTrue(lines.contains("#EXTINF:0:4, Artist A - two"));
		assertTrue(device.getFetched().contains(m3uUrl));
		assertEquals(PLAYER, pager.getCurrentItem());

		// a device track: the m3u from the phone, the track from the device's own server
		pager.setCurrentItem(DEVICE);
		Host.write(new File(deviceFolder, "Jazz/intro.mp3"), 16000);
		open(DEVICE, "Jazz");
		// as a user does, the next tap comes after the player's one-second poll
		waitFor(1200);
		tap(DEVICE, "intro");
		idle(() -> plays(device.getBaseURL() + "Jazz/intro.mp3"));
		pager.setCurrentItem(DEVICE);
		open(DEVICE, "Blue");
		waitFor(1200);
		tap(DEVICE, "beta");
		String beta = device.getBaseURL() + "Jazz/Blue/beta.mp3";
		idle(() -> plays(beta));
		// As with phone tracks, the tapped track's position in its list is what gets passed, here
		// 2.
		assertEquals(2, device.getTrack());
		assertTrue(device.getFetched().contains(beta));

		// a track the renderer cannot fetch: it stops and keeps its tracks
		pager.setCurrentItem(DEVICE);
		change(DEVICE, activity::onBackPressed);
		change(DEVICE, activity::onBackPressed);
		open(DEVICE, "Rock");
		assertTrue(new File(deviceFolder, "Rock/gamma.mp3").delete());
		int fetches = device.getFetched().size();
		waitFor(1200);
		tap(DEVICE, "gamma");
		idle(() -> device.getTransportState() == TransportState.STOPPED && device.getFetched().size() > fetches);
		// The short sleep and one more idle give any late retry time to run, so the checks below
		// see the settled state: still stopped, still on beta.
		Thread.sleep(300);
		idle(() -> true);
		assertEquals(TransportState.STOPPED, device.getTransportState());
		assertEquals(beta, device.getTrackURI());

		// harmless mistakes: a file of another type, no renderer
		pager.setCurrentItem(DEVICE);
		tap(DEVICE, "notes");
		idle(() -> activity.getString(R.string.file_extension_is_not_compatible).equals(ShadowToast.getTextOfLatestToast()));
		// With the AVTransport service cleared, the same tap reports the service as unavailable
		// instead of showing the file-type toast, and the renderer is left untouched.
		upnp.setAvTransportService(null);
		tap(DEVICE, "notes");
		idle(() -> activity.getString(R.string.il_servizio_non_disponibile).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(TransportState.STOPPED, device.getTransportState());
	}

	@Test
	public void playRetriesTheUriOnlyWhenTheRendererHasNoContents() {
		Application app = RuntimeEnvironment.getApplication();
		UpnpControlSingleton upnp = new UpnpControlSingleton(app);
		// The handler reads the URI to retry from this shared current status.
		upnp.getActualStatus().setActualUri("http://127.0.0.1:1/one.mp3");
		ActionInvocation play = new ActionInvocation(null, "Play");

		play.setFailure(new ActionException(AVTransportErrorCode.NO_CONTENTS.getCode(), "No contents"));
		APlay.onPlayError(play, null, "No contents", upnp.getActualStatus(), upnp, 3);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent retry = sent.get(sent.size() - 1);
		// A retry is a broadcast that asks to set the transport URI again. It carries the URI,
		// PLAY as the next action and the song number given to the handler, here 3.
		assertEquals("set_avtransport_uri_action", retry.getAction());
		assertEquals("http://127.0.0.1:1/one.mp3", retry.getStringExtra("uri"));
		assertEquals(AConstants.ACTION.PLAY.ordinal(), retry.getIntExtra("next_action", -1));
		assertEquals(3, retry.getIntExtra("num_song_to_play", -1));
		assertFalse(upnp.isForceStopped);

		shadowOf(app).clearBroadcastIntents();
		// Any other error code, such as resource not found, sends no broadcast and marks playback
		// as force-stopped.
		play.setFailure(new ActionException(AVTransportErrorCode.RESOURCE_NOT_FOUND.getCode(), "Not found"));
		APlay.onPlayError(play, null, "Not found", upnp.getActualStatus(), upnp, 3);
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertTrue(upnp.isForceStopped);
	}
}
