/*
 * Checks adding a track to a phone playlist with a long press. A long press on a track row opens
 * the playlist picker dialog, which lists the phone's playlists. Choosing one appends the track in
 * the media store and shows a success toast, while a long press on a container row opens nothing.
 * The second test runs the add task directly with ids the store refuses, once with a live
 * activity, which gets the error toast, and once with an empty weak reference, which gets no
 * toast.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import it.peldeto.audison.playlist.PlayListOpAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** A long press adds a phone track to one of the phone's playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest extends AppHarness {

	/**
	 * Reads the first column of every row and then closes the cursor, so each cursor passed in is
	 * used up.
	 */
	private static List<String> column(Cursor cursor) {
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext()) {
			values.add(cursor.getString(0));
		}
		cursor.close();
		return values;
	}

	private static String id(ContentResolver resolver, android.net.Uri uri, String column, String value) {
		// Returns the _id of the first row whose column equals the value; when nothing matches,
		// get(0) throws.
		return column(resolver.query(uri, new String[] {"_id"}, column + " = ?", new String[] {value}, null)).get(0);
	}

	/** What the list does on a long press of a row. */
	private void longPress(String title) {
		longPress(PHONE, title);
	}

	private void longPress(int page, String title) {
		ListView list = list(page);
		// Calls the list's long-click listener directly, with a null view and the row's index
		// among the shown titles.
		list.getOnItemLongClickListener().onItemLongClick(list, null, rows(page).indexOf(title), 0);
	}

	@Test
	public void longPressAddsTheTrackToTheChosenPlaylist() throws Exception {
		startMain();
		open(PHONE, activity.getString(R.string.artists));
		longPress("Artist A");
		// Lets any posted work run so that an opened dialog would be found; for an artist row,
		// none may appear.
		idle(() -> true);
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name"));

		open(PHONE, "Artist A");
		longPress("one");
		idle(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") != null);
		Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name")).getDialog();
		ListView playlists = (ListView) dialog.findViewById(R.id.playlistview);
		idle(() -> playlists.getAdapter().getCount() == 2);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 2; i++) {
			names.add(playlists.getAdapter().getItem(i).toString());
		}
		assertEquals(Arrays.asList("Chill", "Party"), names);

		playlists.performItemClick(null, names.indexOf("Party"), 0);
		idle(() -> activity.getString(R.string.successo1).equals(ShadowToast.getTextOfLatestToast()));
		ContentResolver resolver = activity.getContentResolver();
		String party = id(resolver, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "name", "Party");
		List<String> members = column(resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external", Long.parseLong(party)),
				new String[] {"audio_id"}, null, null, "play_order"));
		// Party already held two, so one is appended after it: in play order the members read two,
		// then one, with orders 0 and 1.
		assertEquals(Arrays.asList(id(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "two"),
				id(resolver, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "one")), members);
		assertEquals(Arrays.asList("0", "1"), column(resolver.query(MediaStore.Audio.Playlists.Members.getContentUri("external",
				Long.parseLong(party)), new String[] {"play_order"}, null, null, "play_order")));

		// back from the playlists, a long press on a device track still offers to add it
		((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name")).dismiss();
		activity.getMyActionBar().setSelectedNavigationItem(DEVICE);
		open(DEVICE, "Rock");
		activity.getMyActionBar().setSelectedNavigationItem(PHONE);
		change(PHONE, activity::onBackPressed);
		change(PHONE, activity::onBackPressed);
		open(PHONE, activity.getString(R.string.playlists));
		change(PHONE, activity::onBackPressed);
		activity.getMyActionBar().setSelectedNavigationItem(DEVICE);
		// The dialog opened for a device track carries a container_type argument under its own
		// key.
		longPress(DEVICE, "gamma");
		idle(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name") != null);
		assertEquals("container_type", activity.getSupportFragmentManager().findFragmentByTag("fragment_edit_name")
				.getArguments().getString("container_type"));
	}

	@Test
	public void addThatTheMediaStoreRefusesToastsTheError() throws Exception {
		Host.plugMediaStore(Host.sampleMusic(temp.newFolder("music")));
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		new PlayListOpAsyncTask(activity.getContentResolver(), 999, 1, new WeakReference<FragmentActivity>(activity),
				PlayListOpAsyncTask.PLAYLIST_OPERATION_TYPE.ADD_ITEM).execute();
		idle(() -> activity.getString(R.string.errore1).equals(ShadowToast.getTextOfLatestToast()));

		// the activity is gone when the outcome arrives: no toast, no crash
		ShadowToast.reset();
		new PlayListOpAsyncTask(activity.getContentResolver(), 999, 1, new WeakReference<FragmentActivity>(null),
				PlayListOpAsyncTask.PLAYLIST_OPERATION_TYPE.ADD_ITEM).execute();
		// Half a second lets the task finish; with the referenced activity gone, no toast may have
		// been set.
		waitFor(500);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
