/*
 * Builds the in-memory UPnP media-server content tree from the device's MediaStore audio library,
 * and also offers small helpers for album art, file paths, audio-extension checks and lookups in
 * the music queue. The scan entry point creates the top-level containers under the ContentTree
 * root, walks every external audio row, and turns each supported song into a MusicTrack whose
 * resource URL points at the local media server. Each track is added to the all-songs container
 * and to one artist and one album subcontainer; playlists are read afterwards into their own
 * subcontainers. The static containers, nodes and containerList are shared state: the main
 * containers must exist before any song is parsed, and containerList must be initialized before
 * any subcontainer is created.
 */
package it.peldeto.audison.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import com.lanvalia.activity.ContentItem;
import com.lanvalia.mediaserver.ContentNode;
import com.lanvalia.mediaserver.ContentTree;
import com.lanvalia.util.MusicQueueManager;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.R;
import it.peldeto.audison.bean.Song;
import it.peldeto.audison.playlist.PlayListUtility;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PersonWithRole;
import org.teleal.cling.support.model.Res;
import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.MusicTrack;
import org.teleal.common.util.MimeType;

public class Utility {
	private static final String TAG	= Utility.class.getSimpleName();
	/**
	 * Ids under which the top-level containers are registered in ContentTree; each of these
	 * containers is given the root "0" as parent.
	 */
	private static final String CONTAINER_ARTISTI_ID = "artisti";
	private static final String CONTAINER_PLAYLIST_ID = "playlist";

	private static final String CONTAINER_ALBUM_ID = "album";
	private static final String CONTAINER_GENERI_ID = "generi";

	/**
	 * Top-level containers, null until createMainContainers or createPlayListContainer assigns
	 * them; song parsing reads them without checking.
	 */
	private static Container artistsContainer;
	private static Container albumContainer;
	private static Container playListContainer;
	private static Container audioContainer;

	/**
	 * Parent nodes passed to createContainer so new artist, album and playlist subcontainers are
	 * attached to the right branch.
	 */
	private static ContentNode artistsNode;
	private static ContentNode albumNode;
	private static ContentNode playListNode;

	/**
	 * Collects every subcontainer that createContainer creates, whether artist, album or playlist.
	 */
	private static ArrayList<Container> containerList;
	private static ArrayList<Container> artistsContainerList;

	/**
	 * Guards the library scan so it runs once; it is set only after both the song scan and the
	 * playlist scan complete.
	 */
	private static boolean serverPrepared;
	public static enum FOLDER_TITLE {
		Artists, Albums, Playlists;
	};
	/**
	 * Projection of the album id and the album-art file path columns.
	 */
	public static final String[] ALBUM_PROJ = { MediaStore.Audio.Albums._ID,
			MediaStore.Audio.AlbumColumns.ALBUM_ART
	};

	
	public Utility() {

	}

	
	public static void prepareMediaServer() {
        Log.d("Utility", "prepareMediaServer");
    	// Both lists are recreated on every call, before the serverPrepared check, so a repeated
    	// call still replaces them.
    	containerList = new ArrayList<Container>();
    	artistsContainerList = new ArrayList<Container>();
    			
		if (!serverPrepared) {

			// Must run first, because retrieveAndParseSong adds to audioContainer,
			// artistsContainer and albumContainer.
			createMainContainers(AudisonApplication.getUpnpInstance().getApplicationContext());
			ContentResolver resolver = AudisonApplication.getUpnpInstance().getApplicationContext().getContentResolver();
			Uri audioURI = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			// No selection, so every external audio row is visited, including ones later skipped
			// as unsupported.
			Cursor cursor = resolver.query(audioURI, Song.FILLED_PROJECTION, null, null, null);

			if (cursor.moveToFirst()) {
				do {
					
					// A failing row is logged and skipped so the rest of the scan continues; for
					// example, a MIME type with no '/' makes substring(0, -1) throw.
					try {
						retrieveAndParseSong(cursor);
					} catch (Exception e) {
						Log.w(TAG, "ERRORE NEL RECUPERO DI UNA SONG", e);
					}

				} while (cursor.moveToNext());

			}
			cursor.close();
			// Playlists are read only after all songs, and the flag is set last.
			retrievePlayList();
			serverPrepared = true;
		}
	}

	/**
	 * Reads one cursor row; the item id is "audio-item-" plus MediaStore _ID, and support is
	 * decided only by the extension in the file URI.
	 */
	private static void retrieveAndParseSong( Cursor cursor) {
		String nodeID = "audio-item-" + cursor.getInt(cursor.getColumnIndex(Media._ID));
		String nodeTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.TITLE));
		String nodeCreator = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ARTIST));
		String nodeFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
		String mimetype =cursor.getString(cursor.getColumnIndexOrThrow(Media.MIME_TYPE));
		Uri u = Uri.fromFile(new File(nodeFilePath));
		
		String stringURI = u.toString();
		
		boolean supported = Utility.isAudioSupported(stringURI); 
				
		if(supported) {
			
			
			
			long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaColumns.SIZE));
			long duration = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.DURATION));
				String album = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ALBUM));
				
				Res res = new Res(new MimeType(mimetype.substring(0, mimetype.indexOf('/')), mimetype.substring(mimetype.indexOf('/') + 1)), Long.valueOf(size), "http://"
						+ UpnpControlSingleton.getInstance(AudisonApplication.getUpnpInstance().getApplicationContext()).getMediaServer().getAddress() + u.getEncodedPath());
				// Milliseconds become H:M:S with no zero padding: 3723000 ms gives "1:2:3".
				res.setDuration(duration / 3600000 + ":" + (duration % 3600000) / 60000
						+ ":" + (duration % 60000) / 1000);
	
				// Parent "2" is the id that createMainContainers gives the all-songs container.
				MusicTrack musicTrackItem = new MusicTrack(nodeID, "2", nodeTitle, nodeCreator,
						album, new PersonWithRole(nodeCreator, "Performer"), res);

				audioContainer.addItem(musicTrackItem);
				// Child counts are kept by hand next to each addItem, as they are everywhere else
				// in this class.
				audioContainer.setChildCount(audioContainer.getChildCount() + 1);
				ContentTree.addNode(nodeID, new ContentNode(nodeID, musicTrackItem, nodeFilePath));
	
				// The artist subcontainer is found or created by title, and this copy of the track
				// takes that subcontainer's id as its parent id.
				Container artistiSubContainer = createArtistContIfNotExists(nodeCreator);

				addSongToContainer(artistiSubContainer, nodeFilePath, nodeID, artistiSubContainer.getId(), nodeTitle, nodeCreator,
						album, res);
				
				
				// Albums are matched by title alone, so same-named albums by different artists
				// share one container.
				Container albumSubContainer = createContainer(album, albumContainer, albumNode);

				addSongToContainer(albumSubContainer, nodeFilePath, nodeID, albumSubContainer.getId(), nodeTitle, nodeCreator,
						album, res);			
			}
	}
	//Retrieve playlistContainer
	
	public static List<Container> retrievePlayList() {
		// Creates the playlists container, then one subcontainer per MediaStore playlist filled
		// with its member songs, and returns only those subcontainers.
		Log.d("retrievePlayList", "----> retrievePlayList");
		List<Container> containerList= new ArrayList<Container>();
		// A new playlists container is attached to the root on every call.
		createPlayListContainer(AudisonApplication.getUpnpInstance().getApplicationContext());
		 Cursor c = PlayListUtility.queryPlayLists(AudisonApplication.getUpnpInstance().getApplicationContext());
		 if (c.moveToFirst()){
			 do{
			 // Columns are read by their literal names "name" and "_id" from the cursor that
			 // PlayListUtility returns.
			 String	nome = c.getString(c.getColumnIndexOrThrow("name") );
	         String	id = c.getString(c.getColumnIndexOrThrow("_id") );   
	         Container playListsubContainer = createContainer(nome, playListContainer, playListNode);
	         // If the id does not parse, it stays 0 and the member query is run for playlist 0.
	         long playListIDLong = 0;
	         try {
	        	 playListIDLong = Long.parseLong(id);
	         }catch	(Exception	e)	{
					Log.d("Utility", e.toString());
				}
	         // This local list shadows the static containerList; createContainer has already added
	         // the same subcontainer to the static one.
	         containerList.add(playListsubContainer);
				retrievaSongFromPlayList(AudisonApplication.getUpnpInstance().getApplicationContext(), playListIDLong, playListsubContainer);
				Log.d("PlayList", "----> id"+id);
	         System.out.println(nome);
			 } while (c.moveToNext());
			}
		 c.close();
		 
		 return containerList;
	}
	
	public static void retrievaSongFromPlayList(Context context, long playlistId, Container playListsubContainer)	 {

		// Queries the playlist's members with the same projection as the main song scan, so the
		// row parsing below can match retrieveAndParseSong.
		Cursor	cursor	=
				context.getContentResolver().query(
						MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
						Song.FILLED_PROJECTION,	null, null,	null);
		searchAndAddSongForPlayList(context, cursor, playListsubContainer);	
		cursor.close();
		
	}

	/**
	 * Parses rows as retrieveAndParseSong does, but adds each track only to the playlist
	 * subcontainer. The try covers only the add, so a parsing failure such as a MIME type without
	 * '/' leaves the loop and propagates to the caller.
	 */
	private static void searchAndAddSongForPlayList(Context context, Cursor cursor, Container playListsubContainer) {

		if	(cursor.moveToFirst())	{
			do	{
				
				String nodeID = "audio-item-" + cursor.getInt(cursor.getColumnIndex(Media._ID));
				String nodeTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.TITLE));
				String nodeCreator = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ARTIST));
				String nodeFilePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaColumns.DATA));
				String mimetype =cursor.getString(cursor.getColumnIndexOrThrow(Media.MIME_TYPE));
				Uri u = Uri.fromFile(new File(nodeFilePath));

				String stringURI = u.toString();

				boolean supported = Utility.isAudioSupported(stringURI); 

				if(supported) {

					long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaColumns.SIZE));
					long duration = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.DURATION));
					String album = cursor.getString(cursor.getColumnIndexOrThrow(AudioColumns.ALBUM));

					Res res = new Res(new MimeType(mimetype.substring(0, mimetype.indexOf('/')), mimetype.substring(mimetype.indexOf('/') + 1)), Long.valueOf(size), "http://"
							+ UpnpControlSingleton.getInstance(context).getMediaServer().getAddress() + u.getEncodedPath());
					res.setDuration(duration / 3600000 + ":" + (duration % 3600000) / 60000
							+ ":" + (duration % 60000) / 1000);

					try{
						addSongToContainer(playListsubContainer, nodeFilePath, nodeID, playListsubContainer.getId(), nodeTitle, nodeCreator,
								album, res);
					}catch	(Exception	e)	{
						Log.e(TAG, "Errore nel recupero della song");
					}
				}
			}	while	(cursor.moveToNext());
		}
	}

	//Retrieve albumArt
	public static Bitmap getAlbumart(Long album_id, Context context)
    {
        Bitmap bm = null;
        try
        {
           final Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");

           Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
           bm = getAlbumBitmap(uri, context);

        } catch (Exception e) {
         }
        return bm;
    }
	
	public static Drawable getAlbumDrawableFromPath(String albumFilePath, Context context){
		// Decodes the file directly from its path; the context argument plays no part.
		Drawable drawable= BitmapDrawable.createFromPath(albumFilePath); 
		
		return drawable;
	}
	
	/**
	 * Opens the artwork read-only. If no art exists, the FileNotFoundException is printed and null
	 * is returned; decoding can also yield null.
	 */
	public static Bitmap getAlbumBitmap(Uri sArtworkUri, Context context) {

		Bitmap bitmap = null;
		ParcelFileDescriptor	pfd	=	null;
		try {
			pfd	=	context.getContentResolver().openFileDescriptor(sArtworkUri,	"r");
		} catch	(FileNotFoundException e) {
			e.printStackTrace();
		}
		if	(pfd	!=	null)	{
			FileDescriptor fd =	pfd.getFileDescriptor();
			bitmap =	BitmapFactory.decodeFileDescriptor(fd);
			try {
				// The descriptor is closed right after decoding, because the bitmap does not need
				// it once decoded.
				pfd.close();
			} catch	(IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

    /**
     * Delegates to MediaUtils.buildQuery with the playlist projection and no selection; the two
     * boolean arguments do not affect the result.
     */
    private static QueryTask buildQueryForPlayListSongs(long id, boolean clearQueue, boolean allSongs) {
        String[] projection = PlayListUtility.FILLED_PLAYLIST_PROJECTION;
        return MediaUtils.buildQuery(id, projection,null );
    }
	

	
	public static void createPlayListContainer(Context context) {
		
		int numberOfSongs = 0;
		
		ContentNode rootNode = ContentTree.getRootNode();

		
		// Registered under "playlist" with parent "0" and a child count of 0, which
		// retrievePlayList's subcontainers raise through createContainer.
		playListContainer = new Container(CONTAINER_PLAYLIST_ID, "0", context.getResources().getString(R.string.playlists), "GNaP MediaServer", new DIDLObject.Class("object.container"),
				numberOfSongs);

		
		rootNode.getContainer().addContainer(playListContainer);
		rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount() + 1);
		playListNode = new ContentNode(CONTAINER_PLAYLIST_ID, playListContainer);
		ContentTree.addNode(CONTAINER_PLAYLIST_ID, playListNode);
		
		
		
	}

	
	/**
	 * Creates the all-songs ("2"), artists and albums containers under the root and registers each
	 * in ContentTree. The root child count rises by one per container.
	 */
	public static void createMainContainers(Context context) {

		int numberOfSongs = 0;
		ContentNode rootNode = ContentTree.getRootNode();
		
		Resources res = context.getResources();
		
		audioContainer = new Container("2", "0", res.getString(R.string.all_songs), "GNaP MediaServer", new DIDLObject.Class("object.container"),
				numberOfSongs);

		// Only the all-songs container is marked restricted and not writable.
		audioContainer.setRestricted(true);
		audioContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
		
		rootNode.getContainer().addContainer(audioContainer);
		rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount() + 1);
		ContentTree.addNode("2", new ContentNode("2", audioContainer));

		artistsContainer = new Container(CONTAINER_ARTISTI_ID, "0",  res.getString(R.string.artists), "GNaP MediaServer", new DIDLObject.Class("object.container"),
				numberOfSongs);


		rootNode.getContainer().addContainer(artistsContainer);
		
		rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount() + 1);
		artistsNode = new ContentNode(CONTAINER_ARTISTI_ID, artistsContainer);
		ContentTree.addNode(CONTAINER_ARTISTI_ID, artistsNode);

		albumContainer = new Container(CONTAINER_ALBUM_ID, "0", res.getString(R.string.albums), "GNaP MediaServer", new DIDLObject.Class("object.container"),
				numberOfSongs);
		rootNode.getContainer().addContainer(albumContainer);
		rootNode.getContainer().setChildCount(rootNode.getContainer().getChildCount() + 1);
		albumNode = new ContentNode(CONTAINER_ALBUM_ID, albumContainer);
		ContentTree.addNode(CONTAINER_ALBUM_ID, albumNode);

		
				
	}

	/**
	 * An artist's container is looked up by its creator string, so a null or differently spelled
	 * artist name yields a separate entry.
	 */
	private static Container createArtistContIfNotExists(String nodeCreator) {
		
		return createContainer(nodeCreator, artistsContainer, artistsNode);
	}

	/**
	 * Titles are matched among the parent's containers, so an artist and an album may share one.
	 * The id is the parent's id and the title, which keeps it unique in ContentTree.
	 */
	private static Container createContainer(String title, Container parentContainer, ContentNode parentContentNode) {
		Container container = null;
		
		// Titles are collected on every call, so the lookup cost grows with the number of
		// siblings.
		ArrayList<String> contListName = new ArrayList<String>();
		
		for (Container child : parentContainer.getContainers()) {
			contListName.add(child.getTitle());
		}

		if (!contListName.contains(title)) {
			// For example, artist "Queen" gets the id "artisti/Queen"; a title containing '/'
			// keeps it, so "AC/DC" gives "artisti/AC/DC".
			String id = parentContainer.getId() + "/" + title;
			container = new Container(id, parentContainer, title, "GNaP MediaServer", new DIDLObject.Class("object.container"),
					0);
			// containerList must already be non-null, which prepareMediaServer ensures; otherwise
			// this throws.
			containerList.add(container);
			if (container != null) {
				
				
				parentContentNode.getContainer().addContainer(container);
				parentContentNode.getContainer().setChildCount(parentContentNode.getContainer().getChildCount() + 1);

				ContentNode node = new ContentNode(id, container);

				ContentTree.addNode(id, node);

			}
		} else {
			
			// The match here is exact and case-sensitive, the same as the contains check above.
			for (Container child : parentContainer.getContainers()) {
				if (child.getTitle().equals(title))
					container = child;

			}
		}
		
		return container;
	}

	/**
	 * A null container is ignored. The track is registered in ContentTree under the same id in
	 * every container it joins.
	 */
	private static void addSongToContainer(Container container, String nodeFilePath, String nodeID, String parentID, String nodeTitle, String nodeCreator,
			String nodeAlbum, Res... res) {
		if(container!= null) {
			container.setChildCount(container.getChildCount() + 1);

				MusicTrack mi = createMusicTrack(nodeID, parentID, nodeTitle, nodeCreator, nodeAlbum, res);

				container.addItem(mi);
				ContentTree.addNode(mi.getId(), new ContentNode(mi.getId(), mi, nodeFilePath));
			
		}
	}

	private static MusicTrack createMusicTrack(String musicId, String parentID, String musicTitle, String musicSinger, String nodeAlbum, Res... resources) {

		// The artist string serves as both the creator and the performer.
		return new MusicTrack(musicId, parentID, musicTitle, musicSinger, nodeAlbum, new PersonWithRole(musicSinger, "Performer"), resources);

	}

	

	/**
	 * Compares each album's name with the songPath argument and returns that album's art path, not
	 * its id. With no match, the art path of the last row read is returned; with no rows, "" is
	 * returned.
	 */
	public static String retrieveAlbumIDFromName(String songPath, Activity passedActivity) {
		String[] projection = {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST,
		        MediaStore.Audio.Albums.ALBUM_ART, MediaStore.Audio.Albums.NUMBER_OF_SONGS};
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = MediaStore.Audio.Albums.ALBUM + " ASC";
		Cursor cursor = passedActivity.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection,  selection, selectionArgs, sortOrder);
		String almbumArt = "";
		
		if (cursor.moveToFirst()){
		do{

		       String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));

		       almbumArt = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ART));
		       if(album.equals(songPath))
		       {
		    	   Uri.Builder builder = new Uri.Builder();
		    	   builder.path(almbumArt).build();

		    	   cursor.close();
		    	   return almbumArt;
		       }

		   }while(cursor.moveToNext());
		}
		cursor.close();

		return almbumArt;

	}
	
	
	

	public static ArrayList<Container> getContainerList() {
		return containerList;
	}

	public static void setContainerList(ArrayList<Container> containerList) {
		Utility.containerList = containerList;
	}
	
	/**
	 * For a content URI, returns the DATA column of the first row, or null if the query is empty;
	 * for any other scheme, returns the URI's path.
	 */
	public String getRealUri(String stringUri, Context context){
		
		String toret = null;
		Uri _uri = Uri.parse(stringUri);

		
        Log.d("", "URI = "+ _uri);
        if (_uri != null && "content".equals(_uri.getScheme())) {
                Cursor cursor = context.getContentResolver().query(_uri, new String[] { android.provider.MediaStore.Images.ImageColumns.DATA }, null, null, null);
                if (cursor.moveToFirst())
                        toret = cursor.getString(0);
                cursor.close();
        } else {
        	toret = _uri.getPath();
        }
        Log.d("", "Chosen path = "+ toret);
        return toret;
	}


	public String getRealPathFromURI(Uri contentUri, Context context) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// The context must be an Activity because of this cast; managedQuery leaves the cursor to
		// the activity, and the first row is assumed to exist.
		Cursor cursor = ((Activity) context).managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}
	
	
	/**
	 * A URI is supported exactly when its last extension names an AUDIO_COMPATBILITY constant; any
	 * exception is logged and treated as unsupported.
	 */
	public static boolean isAudioSupported(String uri){
		boolean result = false;
		
		// FLAC files are checked as if they were MP3
		if (uri.contains(".flac"))
			uri = uri.replace(".flac", ".mp3");

		try {
			
			AConstants.AUDIO_COMPATBILITY extension = getExtensionFromUri(uri);

			if (extension != null){
				result = true;
			}
		} catch (Exception e) {
			if (e != null)
				Log.w(Utility.class.getSimpleName(), "Utility --> isAudioSupported", e);
		}
		
		
		return result;
	}

	public static AConstants.AUDIO_COMPATBILITY getExtensionFromUri(String uri){
		AConstants.AUDIO_COMPATBILITY result = null;
		
		
		if((uri != null) && (!uri.trim().equals(""))){
			
			// String.split drops trailing empty strings, so "dir/" yields "dir" as the last
			// segment.
			String[] str = uri.split("/");
			if(str.length!=0){
				String last = str[str.length-1];
				
				if(!last.trim().equals("")){

					String[] str_ext = last.split("\\.");
					
					if(str_ext.length!=0){
						String ext = str_ext[str_ext.length-1];
						if(!ext.trim().equals("")){
							try {
								result = AConstants.AUDIO_COMPATBILITY.valueOf(ext);
							} catch (IllegalArgumentException e) {
								// an extension with no AUDIO_COMPATBILITY constant gives null
							}
						}
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Percent-escapes are decoded before splitting, so ".../My%20Song.mp3" gives "My Song.mp3";
	 * "/" alone splits to an empty array and gives null.
	 */
	public static String getSongNameFromURI(String uri){
		String result = null;
		
		
		if((uri != null) && (!uri.trim().equals(""))){
			uri = Uri.decode(uri);			
			String[] str = uri.split("/");
			if(str!=null && str.length!=0){
				result = str[str.length-1];	
			}
		}
		
		return result;
	}
	
	
	/**
	 * Compares case-insensitively with the file name of each queue item's first resource URL. The
	 * whole queue is scanned, so the last match wins, and null is returned when there is none.
	 */
	public static ContentItem searchItemFromNameFromQueue(String name){
		ContentItem item = null;
		   
	   ArrayList<ContentItem> musicQueue = MusicQueueManager.getMusicQueue();
	   if(musicQueue!=null){
			for (Iterator iterator = musicQueue.iterator(); iterator.hasNext();) {
				ContentItem contentItem = (ContentItem) iterator.next();				
				String path = contentItem.getItem().getFirstResource().getValue();
				String songQueueName = getSongNameFromURI(path);
				
				if(name.equalsIgnoreCase(songQueueName)){
					item = contentItem;
				}
			}
	   }
	   
	   return item;
	}
	/**
	 * Returns the queue entry at index i, or null when the queue is null or i is outside 0 to
	 * size-1.
	 */
	public static ContentItem  searchItemFromNameFromQueue(int  i ){
		ContentItem item = null;
		   
	   ArrayList<ContentItem> musicQueue = MusicQueueManager.getMusicQueue();
	   if(musicQueue!=null){
			if(musicQueue!=null && musicQueue.size() > i && i>=0){
				item = musicQueue.get(i);
			}
	   }
	   
	   return item;
	   
	   
	   
	}
	/**
	 * Holds two flags, both false at construction, that callers set and read while a UPnP action
	 * runs.
	 */
	public static class ActionState {
        /**
         * Boolean object allowing synchronization between UPnP Action Threads
         * and other processes
         */
        public boolean actionFinished;
        public boolean watchdogFlag;

        public ActionState() {
                this.actionFinished = false; // true when the UPnP action is finished
                this.watchdogFlag = false;
        }
}    
    
}
