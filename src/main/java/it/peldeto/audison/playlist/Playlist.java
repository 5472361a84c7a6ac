package it.peldeto.audison.playlist;

import android.content.ContentResolver;
import android.provider.MediaStore;

/**
 * Operations on a whole playlist of the media store.
 */
public class Playlist
{

    /**
     * @return the number of playlists deleted
     */
    public static int deletePlaylist(ContentResolver resolver, long playlistId)
    {
        return resolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Playlists._ID + " = ?",
            new String[]
                {
                    String.valueOf(playlistId)
                });
    }
}
