/*
 * Checks browsing of the phone's music through the local ContentDirectory at three levels: the
 * phone tab in the running app, the directory service answering Browse on a hand-built content
 * tree, and the browse callback filling a track list adapter. The UI test walks the four root
 * entries, opens each one and steps back with the back key until the root shows its four rows
 * again; a back press at the root raises the exit dialog. The lower tests register nodes by id in
 * the static ContentTree, which Browse is then asked about.
 */
package it.peldeto.audison;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanvalia.adapters.ListaBraniAdapter;
import com.lanvalia.mediaserver.ContentDirectoryService;
import com.lanvalia.mediaserver.ContentNode;
import com.lanvalia.mediaserver.ContentTree;
import com.lanvalia.mediaserver.MediaServer;

import it.peldeto.audison.fragments.ExplorerFragment;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.support.contentdirectory.ContentDirectoryException;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.contentdirectory.ui.ContentBrowseActionCallback;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

import standin.Host;

/** The phone's music, browsed through the local ContentDirectory. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBrowseTest extends AppHarness {

	@Test
	public void phoneTabBrowsesTheMediaStoreAndBackStepsUp() throws Exception {
		// Adds a song filed under a folder named Blue inside another folder named Blue, so Blue
		// shows up both among the artists and among the albums.
		Host.write(new File(temp.getRoot(), "music/Blue/Blue/sky.mp3"), 8000);
		startMain();
		String allSongs = activity.getString(R.string.all_songs), artists = activity.getString(R.string.artists),
				albums = activity.getString(R.string.albums), playlists = activity.getString(R.string.playlists);
		idle(() -> rows(PHONE).size() == 4);
		assertEquals(Arrays.asList(allSongs, artists, albums, playlists), rows(PHONE));

		assertEquals(Arrays.asList("one", "sky", "three", "two"), open(PHONE, allSongs));
		assertEquals(4, change(PHONE, activity::onBackPressed).size());
		assertEquals(Arrays.asList("one", "two"), open(PHONE, artists, "Artist A"));
		// The artist list is the two artists already present plus Blue, taken from the new file's
		// folders.
		assertEquals(Arrays.asList("Artist A", "Artist B", "Blue"), change(PHONE, activity::onBackPressed));
		assertEquals(Arrays.asList("sky"), open(PHONE, "Blue"));
		change(PHONE, activity::onBackPressed);
		assertEquals(4, change(PHONE, activity::onBackPressed).size());
		assertEquals(Arrays.asList("three"), open(PHONE, albums, "Album Y"));
		change(PHONE, activity::onBackPressed);
		// the album named as an artist holds its song, whose parent is that album
		String blue = adapter().getItem(rows(PHONE).indexOf("Blue")).getContainer().getId();
		assertEquals(Arrays.asList("sky"), open(PHONE, "Blue"));
		assertEquals(blue, adapter().getItem(0).getItem().getParentID());
		change(PHONE, activity::onBackPressed);
		assertEquals(4, change(PHONE, activity::onBackPressed).size());
		assertEquals(Arrays.asList("two"), open(PHONE, playlists, "Party"));
		change(PHONE, activity::onBackPressed);
		assertEquals(4, change(PHONE, activity::onBackPressed).size());
		// No dialog exists yet, because every back press so far only stepped up one level.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		activity.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());

		// a browse status that arrives once the screen is gone changes nothing
		ExplorerFragment phone = (ExplorerFragment) page(PHONE);
		// Destroying the activity first means the two statuses below reach a fragment whose screen
		// is gone; the test passes as long as neither call throws.
		controller.pause().stop().destroy();
		phone.setStatus(Browse.Status.NO_CONTENT);
		phone.setStatus(Browse.Status.OK);
	}

	private ListaBraniAdapter adapter() {
		return (ListaBraniAdapter) list(PHONE).getAdapter();
	}

	@Test
	public void contentDirectoryGivesDirectChildrenAndFailsOnUnknownIds() throws Exception {
		// The parent hangs under id 0, the ContentDirectory root. The child is built against the
		// parent object, so the child and the song are the parent's only direct children.
		Container parent = new Container("parent", "0", "Parent", "me", new DIDLObject.Class("object.container"), 0);
		Container child = new Container("child", parent, "Child", "me", new DIDLObject.Class("object.container"), 0);
		Item song = new Item("song", "parent", "Song", "me", new DIDLObject.Class("object.item"));
		parent.addContainer(child).addItem(song);
		ContentTree.addNode("parent", new ContentNode("parent", parent));
		ContentTree.addNode("song", new ContentNode("song", song, "/music/song.mp3"));
		ContentDirectoryService directory = new ContentDirectoryService();

		assertEquals(Arrays.asList(child), directory.browse("parent", BrowseFlag.DIRECT_CHILDREN, "*", 0, 0).getResult().getContainers());
		assertEquals(Arrays.asList(song), directory.browse("parent", BrowseFlag.DIRECT_CHILDREN, "*", 0, 0).getResult().getItems());
		// Browsing the children of a plain item gives an empty result rather than an error.
		assertEquals(0, directory.browse("song", BrowseFlag.DIRECT_CHILDREN, "*", 0, 0).getCount());
		try {
			// An id never added to the tree must throw NO_SUCH_OBJECT; reaching the next line
			// means nothing was thrown, which fails the test.
			directory.browse("missing", BrowseFlag.DIRECT_CHILDREN, "*", 0, 0);
			throw new AssertionError("an unknown id is browsed");
		} catch (ContentDirectoryException e) {
			assertEquals(ContentDirectoryException.NO_SUCH_OBJECT, e.getErrorCode());
		}
	}

	@Test
	public void browseCallbackRefillsTheListAndReportsItsStatus() throws Exception {
		Container shelf = new Container("shelf", "0", "Shelf", "me", new DIDLObject.Class("object.container"), 0);
		Container empty = new Container("empty", shelf, "Empty", "me", new DIDLObject.Class("object.container"), 0);
		shelf.addContainer(empty);
		ContentTree.addNode("shelf", new ContentNode("shelf", shelf));
		ContentTree.addNode("empty", new ContentNode("empty", empty));
		// The service description comes from a media server bound to loopback, whose device offers
		// the ContentDirectory service the callback will invoke.
		Service directory = new MediaServer(InetAddress.getLoopbackAddress()).getDevice()
				.findService(new UDAServiceType("ContentDirectory"));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListaBraniAdapter adapter = new ListaBraniAdapter(activity, R.layout.row_brani, activity.getResources().getDisplayMetrics());
		ControlPoint controlPoint = new ControlPoint(new Registry());

		assertEquals(Arrays.asList(Browse.Status.LOADING, Browse.Status.OK), browse(controlPoint, activity, directory, shelf, adapter));
		idle(() -> adapter.getCount() == 1);
		assertEquals("Empty", adapter.getItem(0).toString());

		Container missing = new Container("missing", shelf, "Missing", "me", new DIDLObject.Class("object.container"), 0);
		// A container never added to the tree is reported as NO_CONTENT, and the adapter keeps its
		// earlier row.
		assertEquals(Arrays.asList(Browse.Status.LOADING, Browse.Status.NO_CONTENT), browse(controlPoint, activity, directory, missing, adapter));
		assertEquals(1, adapter.getCount());

		// An existing but empty container also reports NO_CONTENT, yet here the list is cleared to
		// zero rows.
		assertEquals(Arrays.asList(Browse.Status.LOADING, Browse.Status.NO_CONTENT), browse(controlPoint, activity, directory, empty, adapter));
		idle(() -> adapter.getCount() == 0);
	}

	/**
	 * Runs one browse and returns its statuses in arrival order once two have come in.
	 */
	private static List<Browse.Status> browse(ControlPoint controlPoint, Activity activity, Service directory, Container container,
			ListaBraniAdapter adapter) throws InterruptedException {
		List<Browse.Status> statuses = new ArrayList<Browse.Status>();
		controlPoint.execute(new ContentBrowseActionCallback(activity, directory, container, adapter, status -> {
			// The status callback may run on another thread, so each add is synchronized on the
			// list itself.
			synchronized (statuses) {
				statuses.add(status);
			}
		}));
		idle(() -> statuses.size() == 2);
		return statuses;
	}
}
