/*
 * Runs a media store query chosen by the type given at construction. Only PLAYLISTS has one: a
 * cursor over the external playlists' _ID and NAME, with no selection and no sort order.
 */
package it.peldeto.audison.managers;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Queries of the media store, chosen by type.
 */
public class QueryManager
{

    /**
     * The phone's playlists, with _id and name.
     */
    public static final int PLAYLISTS = 3;

    private int type;

    private Context context;

    public QueryManager(int type, Context context)
    {
        this.type = type;
        this.context = context;
    }

    public Cursor query()
    {
        switch (type)
        {
        case PLAYLISTS:
            return context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]
                {
                    MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME
                }, null, null, null);
        // Any other type gives null rather than a cursor, so callers must check.
        default:
            return null;
        }
    }
}
