package it.peldeto.audison.utils;

import android.provider.MediaStore;

/**
 * Builds media store queries.
 */
public class MediaUtils {

	/**
	 * The query of the songs of playlist id.
	 */
	public static QueryTask buildQuery(long id, String[] projection, String selection) {
		return new QueryTask(MediaStore.Audio.Playlists.Members.getContentUri("external", id), projection, selection);
	}
}
