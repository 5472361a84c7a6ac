/*
 * Static helpers over the Android MediaStore playlist tables. They list playlists as PlayListBean
 * objects, append an audio id at the end of a playlist's play order, delete members by audio id,
 * delete whole playlists through Playlist, and open PlayListDialogFragment for an item picked from
 * a context menu. Member queries use the "external" volume. The cursor returned by queryPlayLists
 * belongs to the caller, who must close it, as retrievePlayList does.
 */
package it.peldeto.audison.playlist;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanvalia.activity.ContentItem;

import it.peldeto.audison.R;
import it.peldeto.audison.dialogs.PlayListDialogFragment;
import it.peldeto.audison.fragments.ExplorerFragment;
import it.peldeto.audison.managers.QueryManager;

import java.util.ArrayList;
import java.util.List;

public class PlayListUtility
{
    public static final String[] EMPTY_PLAYLIST_PROJECTION = new String[]
        {
            "audio_id"
        };

    /**
     * Column order matters: code that reads by index relies on the position numbers noted beside
     * each name.
     */
    public static final String[] FILLED_PLAYLIST_PROJECTION = new String[]
        {
            "audio_id", // 0
            "_data", // 1
            "title", // 2
            "album", // 3
            "artist", // 4
            "album_id", // 5
            "artist_id", // 6
            "duration", // 7
            "track"// 8
        };

    public static Cursor queryPlayLists(Context ctx)
    {

        // The returned cursor is open; closing it is the caller's job.
        QueryManager qm = new QueryManager(QueryManager.PLAYLISTS, ctx);
        return qm.query();
    }



    public void PlaySongsFromAPlaylist(Activity act, int playListID)
    {
        String[] ARG_STRING =
            {
                MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DATA
            };

        // RETRIEVING PLAY LIST
        Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playListID);

        Cursor songsWithingAPlayList = act.getContentResolver().query(membersUri, ARG_STRING, null, null, null);

        int theSongIDIwantToPlay = 0;
        if (songsWithingAPlayList != null)
        {
            songsWithingAPlayList.moveToPosition(theSongIDIwantToPlay);
            songsWithingAPlayList.getString(4);

            songsWithingAPlayList.close();

        }

    }

    /**
     * @param resolver
     * @param fileId
     * @param playlistId
     * @return the uri of the inserted member
     */
    public static Uri addToPlaylist(ContentResolver resolver, int fileId, long playlistId)
    {
        Uri uriResult = null;

        // count the tracks currently on the playlist
        String[] cols = new String[]
            {
                "count(*)"
            };

        // Both the count query and the insert target the member table of this one playlist.
        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

        Cursor cur = resolver.query(uri, cols, null, null, null);

        cur.moveToFirst();

        // count(*) yields one row holding the current member count, which becomes the new play
        // order; with three members ordered 0 to 2, the new row gets 3 and sorts last.
        int base = cur.getInt(0);
        // sono i CountAll
        cur.close();
        ContentValues values = new ContentValues();

        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base);

        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, fileId);

        // ContentResolver.insert returns the new member's URI, or null if the insert fails.
        uriResult = resolver.insert(uri, values);

        return uriResult;
    }

    /**
     * @param resolver
     * @param fileId
     * @param playlistId
     * @return the number of removed rows
     */
    public static int removeFromPlaylist(ContentResolver resolver, int fileId, long playlistId)
    {
        int nbRemoved = 0;

        Log.v("made it to add", "" + fileId);

        String[] cols = new String[]
            {
                "count(*)"
            };

        Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);

        Cursor cur = resolver.query(uri, cols, null, null, null);

        cur.moveToFirst();

        int base = cur.getInt(0);

        cur.close();

        ContentValues values = new ContentValues();

        // Deletes every member row with this audio id, so a song added twice is removed twice and
        // 2 is returned.
        nbRemoved = resolver.delete(uri, MediaStore.Audio.Playlists.Members.AUDIO_ID + " = " + fileId, null);

        return nbRemoved;
    }

    // add the selected items to the desired playlist
    public static void addSongToPlayListFromMenu(MenuItem item, ExplorerFragment explorer, String current_type)
    {
            // The menu must come from an AdapterView context menu; position indexes the adapter of
            // the explorer's contentList.
            AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            View v_ = mi.targetView;
            int position = mi.position;

            if (v_ != null)
            {
                // listView retrieve
                View fragView = explorer.getView();
                ListView lv = (ListView) fragView.findViewById(R.id.contentList);

                if (lv != null)
                {
                    try
                    {
                        Object obj = lv.getAdapter().getItem(position);

                        // Only ContentItem rows open the dialog; other rows are ignored.
                        if (obj instanceof ContentItem)
                        {
                            ContentItem item_ = (ContentItem) obj;
                            PlayListDialogFragment.showEditDialog(explorer.getActivity(), item_, current_type);
                        }
                    }
                    catch (Exception e)
                    {
                        // Any failure here, such as a position outside the adapter, is printed and
                        // swallowed.
                        e.printStackTrace();
                    }
                }
            }
    }

    /**
     * @param act
     * @return the playlists found on the device
     */
    public static List<PlayListBean> retrievePlayList(final Activity act)
    {
        Log.d("retrievePlayList", "----> retrievePlayList");

        List<PlayListBean> res = new ArrayList<PlayListBean>();
        Cursor c = PlayListUtility.queryPlayLists(act);

        // An empty cursor skips the loop and returns an empty list.
        if (c.moveToFirst())
        {
            do
            {
                String nome = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Playlists.NAME));

                String id = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Playlists._ID));

                long idLong = 0;
                try
                {
                    // An id that fails to parse is logged and kept as 0.
                    idLong = Long.parseLong(id);
                }
                catch (Exception e)
                {
                    Log.e("Utility", e.toString());
                }
                PlayListBean plB = new PlayListBean(nome, idLong);
                res.add(plB);
                Log.d("PlayList", "----> id" + id);
                System.out.println(nome);

            }
            while (c.moveToNext());
        }
        // Closed here because queryPlayLists leaves the cursor to its caller.
        c.close();

        return res;
    }

    /**
     * @param act
     * @param playListId
     * @return
     */
    public static int removePlayList(Activity act, long playListId)
    {

        // Passes on the result of Playlist.deletePlaylist; PlayListOpAsyncTask treats "-1" as
        // failure.
        return Playlist.deletePlaylist(act.getContentResolver(), playListId);
    }



}
