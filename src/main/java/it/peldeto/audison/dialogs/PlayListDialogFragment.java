/*
 * Shows a dialog of playlists, and when one is tapped starts a background task that adds the given
 * item to it, removes the item from it, or removes the playlist, depending on the container type
 * passed in. showEditDialog packs the item and type into the arguments. onCreateDialog reads them
 * back, binds an empty list to an adapter and starts a task that loads the playlists;
 * playListcallBack then fills that list. The container type lives in a static field shared by all
 * instances.
 */
package it.peldeto.audison.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvalia.activity.ContentItem;

import it.peldeto.audison.R;
import it.peldeto.audison.interfaces.PlayListVisualizator;
import it.peldeto.audison.playlist.PlayListBean;
import it.peldeto.audison.playlist.PlayListOpAsyncTask;
import it.peldeto.audison.playlist.RetrievePlayListAsyncTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for choosing the playlist an item is added to or removed from
 * 
 */
public class PlayListDialogFragment extends DialogFragment implements
		PlayListVisualizator, AdapterView.OnItemClickListener {
	private static String CONTENT_ITEM_PARAM = "contentItem";
	private static String CONTAINER_TYPE_PARAM = "container_type";
	/**
	 * Static, so each dialog that reads its arguments overwrites this value for every instance;
	 * the initial value equals the string that selects ADD_ITEM.
	 */
	private static String CURRENT_CONTAINER_TYPE = "container_type";
	/**
	 * A raw ArrayAdapter shows each PlayListBean as its toString text.
	 */
	private ArrayAdapter adapter;
	private List<PlayListBean> playLists;
	private ContentItem cItem;

	public PlayListDialogFragment() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			cItem = (ContentItem) bundle.getSerializable(CONTENT_ITEM_PARAM);
			CURRENT_CONTAINER_TYPE = bundle.getString(CONTAINER_TYPE_PARAM);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// arguments are only available after construction
		Bundle bundle = getArguments();
		if (bundle != null) {
			cItem = (ContentItem) bundle.getSerializable(CONTENT_ITEM_PARAM);
			CURRENT_CONTAINER_TYPE = bundle.getString(CONTAINER_TYPE_PARAM);
		}
		View dialogView = LayoutInflater.from(getActivity()).inflate(
				R.layout.playlistview, null);
		ListView playListView = (ListView) dialogView
				.findViewById(R.id.playlistview);
		// The adapter wraps this same list, so playListcallBack appends to it and notifies the
		// adapter instead of replacing it.
		playLists = new ArrayList<PlayListBean>();
		adapter = new ArrayAdapter(getActivity(),
				android.R.layout.simple_list_item_1, playLists);
		playListView.setAdapter(adapter);
		playListView.setOnItemClickListener(this);

		// The weak reference lets the dialog be collected if it is dismissed while the task is
		// still running.
		RetrievePlayListAsyncTask retrieveTask = new RetrievePlayListAsyncTask(
				new WeakReference<>(this));
		retrieveTask.execute();

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.scegli).setView(dialogView);
		return builder.create();
	}

	@Override
	public List<PlayListBean> playListcallBack(List<PlayListBean> playLists) {
		// Appends rather than replaces, so a second callback would list entries twice; the return
		// value is always null.
		for (PlayListBean playList : playLists) {
			this.playLists.add(playList);
		}
		adapter.notifyDataSetChanged();
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PlayListBean playList = (PlayListBean) parent.getItemAtPosition(position);
		// Example: "audio-item-42" has its last '-' at index 10, so the substring from 11 is "42"
		// and audioId is 42; a suffix that is not a number makes parseInt throw
		// NumberFormatException.
		String audioIdString = cItem.getItem().getId();
		// The phone's ids are "audio-item-<n>" (Utility): the audio id is the number after the
		// prefix. cItem is null when no arguments were set.
		int audioId = Integer.parseInt(audioIdString.substring(audioIdString.lastIndexOf('-') + 1));
		// Mapping: "container_type" or any value not matched below gives ADD_ITEM,
		// "playlist_item_type" gives REMOVE_ITEM, and "playlist" gives REMOVE_PLAYLIST.
		PlayListOpAsyncTask.PLAYLIST_OPERATION_TYPE operation = PlayListOpAsyncTask.PLAYLIST_OPERATION_TYPE.ADD_ITEM;
		if (CURRENT_CONTAINER_TYPE.equals("container_type")) {
			operation = PlayListOpAsyncTask.PLAYLIST_OPERATION_TYPE.ADD_ITEM;
		} else if (CURRENT_CONTAINER_TYPE
				.equals("playlist_item_type")) {
			operation = PlayListOpAsyncTask.PLAYLIST_OPERATION_TYPE.REMOVE_ITEM;
		} else if (CURRENT_CONTAINER_TYPE
				.equals("playlist")) {
			operation = PlayListOpAsyncTask.PLAYLIST_OPERATION_TYPE.REMOVE_PLAYLIST;
		}

		// The task receives the content resolver, the playlist id, the audio id and a weak
		// reference to the activity; this method does not dismiss the dialog.
		PlayListOpAsyncTask addAsync = new PlayListOpAsyncTask(getActivity()
				.getContentResolver(), playList.getId(), audioId,
				new WeakReference<>(getActivity()), operation);
		addAsync.execute();
	}

	 public static void showEditDialog(FragmentActivity activity,
			 ContentItem ci,String containerType) {
	 FragmentManager fm = activity.getSupportFragmentManager();
	 PlayListDialogFragment playListDialog = new
	 PlayListDialogFragment();
	 Bundle bundle=new Bundle();
	 bundle.putSerializable(CONTENT_ITEM_PARAM, ci);
	 bundle.putString(CONTAINER_TYPE_PARAM, containerType);
	 // The arguments must be set before show so that onCreateDialog can read them.
	 playListDialog.setArguments(bundle);
	 playListDialog.show(fm, "fragment_edit_name");
	 return;
	 }
}
