// Stand-in for Android's media store (authority "media"), not shipped: audio, albums, playlists and
// their members, filled from a music folder laid out artist/album/title.ext. Each .m3u file at the
// folder's top is a playlist named after the file, listing songs by their path in the folder.
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/**
 * Serves only four external audio paths from an in-memory SQLite database, filled once at creation
 * from the static folder. The real media provider also covers images, video, the internal volume
 * and single-item URIs, and keeps its data on disk; here any other URI throws
 * IllegalArgumentException.
 */
public class MediaStoreProvider extends ContentProvider {
    /** The music folder the next provider is filled from. */
    public static File folder;

    static final List<String> AUDIO = Arrays.asList("mp3", "wav", "flac", "aac", "wma", "mp4", "m4a", "ogg", "pcm");
    static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png");

    private static final int AUDIO_MEDIA = 1, ALBUMS = 2, PLAYLISTS = 3, MEMBERS = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI("media", "external/audio/media", AUDIO_MEDIA);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#/members", MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                        + " album_id INTEGER, _data TEXT, _display_name TEXT, mime_type TEXT, _size INTEGER, duration INTEGER)");
                d.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, artist TEXT, album_art TEXT, numsongs INTEGER)");
                d.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT)");
                d.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY, playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                d.execSQL("CREATE VIEW members AS SELECT m._id AS _id, m.playlist_id AS playlist_id, m.audio_id AS audio_id,"
                        + " m.play_order AS play_order, a.title AS title, a.artist AS artist, a.album AS album, a.album_id AS album_id,"
                        + " a._data AS _data, a.mime_type AS mime_type, a._size AS _size, a.duration AS duration"
                        + " FROM playlist_members m JOIN audio a ON a._id = m.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        if (folder != null) {
            scan();
        }
        return true;
    }

    private void scan() {
        for (File artist : sorted(folder)) {
            for (File album : sorted(artist)) {
                File cover = null;
                for (File file : sorted(album)) {
                    if (IMAGES.contains(extension(file))) {
                        cover = file;
                    }
                }
                ContentValues albumRow = new ContentValues();
                albumRow.put("album", album.getName());
                // Artist and album come from the folder names, not from the files' tags as the
                // real media scanner reads them.
                albumRow.put("artist", artist.getName());
                albumRow.put("album_art", cover == null ? null : cover.getAbsolutePath());
                long albumId = db.insert("albums", null, albumRow);
                int songs = 0;
                for (File file : sorted(album)) {
                    if (AUDIO.contains(extension(file))) {
                        ContentValues song = new ContentValues();
                        // The title is the file name without its extension, so one.mp3 gives
                        // "one"; the real scanner takes the title tag.
                        song.put("title", file.getName().substring(0, file.getName().lastIndexOf('.')));
                        song.put("artist", artist.getName());
                        song.put("album", album.getName());
                        song.put("album_id", albumId);
                        song.put("_data", file.getAbsolutePath());
                        song.put("_display_name", file.getName());
                        song.put("mime_type", mimeType(file));
                        song.put("_size", file.length());
                        song.put("duration", durationMillis(file));
                        db.insert("audio", null, song);
                        songs++;
                    }
                }
                db.execSQL("UPDATE albums SET numsongs = ? WHERE _id = ?", new Object[] {songs, albumId});
            }
        }
        for (File list : sorted(folder)) {
            if (list.isFile() && "m3u".equals(extension(list))) {
                ContentValues playlist = new ContentValues();
                playlist.put("name", list.getName().substring(0, list.getName().length() - 4));
                long playlistId = db.insert("playlists", null, playlist);
                try {
                    int order = 0;
                    for (String line : Files.readAllLines(list.toPath(), StandardCharsets.UTF_8)) {
                        if (line.trim().length() > 0 && !line.startsWith("#")) {
                            db.execSQL("INSERT INTO playlist_members (playlist_id, audio_id, play_order)"
                                    + " SELECT ?, _id, ? FROM audio WHERE _data = ?",
                                    new Object[] {playlistId, order++, new File(folder, line.trim()).getAbsolutePath()});
                        }
                    }
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    static String extension(File file) {
        String name = file.getName();
        return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    static String mimeType(File file) {
        String ext = extension(file);
        return "mp3".equals(ext) ? "audio/mpeg" : "wav".equals(ext) ? "audio/x-wav" : "audio/" + ext;
    }

    /** No decoder here: the duration is the file's length at 128 kbit/s. */
    static long durationMillis(File file) {
        // The 48000-byte one.mp3 of the sample music gets 48000 / 16 = 3000 ms.
        return file.length() / 16;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (MATCHER.match(uri)) {
            case AUDIO_MEDIA:
                builder.setTables("audio");
                break;
            case ALBUMS:
                builder.setTables("albums");
                break;
            case PLAYLISTS:
                builder.setTables("playlists");
                break;
            case MEMBERS:
                builder.setTables("members");
                selection = inPlaylist(selection);
                selectionArgs = withPlaylist(uri, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (MATCHER.match(uri)) {
            case PLAYLISTS:
                return ContentUris.withAppendedId(uri, db.insert("playlists", null, values));
            case MEMBERS:
                // a member needs its playlist and its song
                String playlistId = uri.getPathSegments().get(3);
                Cursor known = db.rawQuery("SELECT (SELECT count(*) FROM playlists WHERE _id = ?)"
                        + " * (SELECT count(*) FROM audio WHERE _id = ?)",
                        new String[] {playlistId, values.getAsString("audio_id")});
                known.moveToFirst();
                boolean exists = known.getInt(0) > 0;
                known.close();
                if (!exists) {
                    return null;
                }
                ContentValues row = new ContentValues(values);
                row.put("playlist_id", playlistId);
                return ContentUris.withAppendedId(uri, db.insert("playlist_members", null, row));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (MATCHER.match(uri)) {
            case PLAYLISTS:
                int deleted = db.delete("playlists", selection, selectionArgs);
                db.execSQL("DELETE FROM playlist_members WHERE playlist_id NOT IN (SELECT _id FROM playlists)");
                return deleted;
            case MEMBERS:
                return db.delete("playlist_members", inPlaylist(selection), withPlaylist(uri, selectionArgs));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static String inPlaylist(String selection) {
        return "playlist_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] withPlaylist(Uri uri, String[] selectionArgs) {
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = uri.getPathSegments().get(3);
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws, where the real provider updates rows such as playlist names and member
        // order.
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the real media provider returns a cursor MIME type for
        // its audio URIs.
        return null;
    }
}
