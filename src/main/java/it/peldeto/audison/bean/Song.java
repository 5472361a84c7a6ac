/*
 * The media store audio columns a full song query reads: id, title, artist, album, file path, MIME
 * type, size and duration, in that order, so cursor indexes follow this array.
 */
package it.peldeto.audison.bean;

import android.provider.MediaStore;

/**
 * Columns of a song read from the media store.
 */
public class Song {

    public static final String[] FILLED_PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.MIME_TYPE,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DURATION
    };
}
