/*
 * Shows the player screen for a UPnP renderer and relays the user's controls to it. It reads the
 * current item from UpnpControlSingleton and fills in the title, artist, duration and cover. A
 * background thread polls the playback position once a second to move the seek bar, the volume bar
 * sends SetVolume requests, and the buttons drive the transport. The UI and the polling thread
 * share the canPollOnSeek flag and the single posInfo callback. onCreateView builds the views,
 * onActivityCreated builds the callbacks, onResume starts polling and the alarm, and onPause stops
 * both.
 */
package it.peldeto.audison.fragments;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvalia.activity.ContentItem;
import com.lanvalia.m3u.M3UFileGenerator;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.R;
import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.managers.AudisonAlarmManager;
import it.peldeto.audison.renderingcontrol.callback.ANext;
import it.peldeto.audison.renderingcontrol.callback.APrev;
import it.peldeto.audison.renderingcontrol.callback.GetVolume;
import it.peldeto.audison.renderingcontrol.callback.SetVolume;
import it.peldeto.audison.utils.AConstants;
import it.peldeto.audison.utils.UpnpControlSingleton;
import it.peldeto.audison.utils.Utility;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.GetPositionInfo;
import org.teleal.cling.support.avtransport.callback.Seek;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.PositionInfo;

/**
 * The fragment is also the Runnable of the polling thread, so run() below is the body of
 * callPositionInfo.
 */
public class PlayerFragment extends Fragment implements SeekBar.OnSeekBarChangeListener,
		View.OnTouchListener, Runnable, View.OnClickListener {

	/**
	 * Root view inflated in onCreateView; init() looks up every widget through it, so init must
	 * run after inflation.
	 */
	private View v;
	private GetVolume getVol;
	private Seek seek;
	private SeekBar seekBarVolume, seekBarControllo;
	private SetVolume setVolume;

	private GetPositionInfo posInfo;
	private Cursor cursor;
	private AudisonActivity aActivity;
	/**
	 * runSeekPositionInfo only creates and starts a thread while this field is non-null; onPause
	 * sets it to null after interrupting a live thread.
	 */
	private Thread callPositionInfo;
	/**
	 * Read by the polling loop on another thread; onPause and a failed GetPositionInfo set it
	 * false, and the loop ends at its next check.
	 */
	private boolean canPollOnSeek = false;
	private LinearLayout volumeLayout;
	private ImageButton play, stop, pause, prev, next;
	private ImageView iv_player_image;
	private ContentItem currentItem;
	private String artista, albumName;
	private TextView tv_title, tv_artist, tv_durata, tv_corrente;
	private UpnpControlSingleton upnpSingleton;
	private String durationFromItem;
	private String uriAlbumArt;
	/**
	 * Run by refreshPlayerInfo in continuous mode and cancelled in onPause.
	 */
	private AudisonAlarmManager refreshAlarm;
	private static final String TAG = PlayerFragment.class.getSimpleName();

	/**
	 * Metodo per istanziare un nuovo fragment
	 */
	public static PlayerFragment newInstance() {	
		PlayerFragment pf = new PlayerFragment();

        Bundle args = new Bundle();
        args.putInt("player", AConstants.PLAYER_SECTION_NUMBER);
        pf.setArguments(args);

		return pf;		
	}
	@Override
	public void onAttach(Activity activity) {
		// Any other activity leaves aActivity null, and the play button then passes null to
		// play().
		if(activity instanceof AudisonActivity){
			aActivity = (AudisonActivity) activity;
		}
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// The fragment instance and its fields survive configuration changes, while the view is
		// rebuilt through onCreateView and init.
		setRetainInstance(true);		
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_main, null);

		init();

		return v;
	}


	private void init() {
		upnpSingleton = UpnpControlSingleton
				.getInstance(getActivity());
		iv_player_image = (ImageView) v.findViewById(R.id.iv_palyer_image);
		// This thread is never started itself. It only makes callPositionInfo non-null, which
		// runSeekPositionInfo needs before it makes and starts a fresh thread.
		callPositionInfo = new Thread(this);
		callPositionInfo.setName("GetPositionInfoThread");
		seekBarVolume = (SeekBar) v.findViewById(R.id.sb_volume);
		seekBarControllo = (SeekBar) v.findViewById(R.id.sb_seek);
		// Only the seek bar gets its listener here. In onProgressChanged the seek bar falls to the
		// default case, so moving it sends no Seek.
		seekBarControllo.setOnSeekBarChangeListener(this);
		play = (ImageButton) v.findViewById(R.id.ib_player_play);
		play.setOnClickListener(this);
		stop = (ImageButton) v.findViewById(R.id.ib_player_stop);
		stop.setOnClickListener(this);
		pause = (ImageButton) v.findViewById(R.id.ib_player_pause);
		pause.setOnClickListener(this);
		prev = (ImageButton) v.findViewById(R.id.ib_player_prev);
		prev.setOnClickListener(this);
		next = (ImageButton) v.findViewById(R.id.ib_player_next);
		next.setOnClickListener(this);
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_artist = (TextView) v.findViewById(R.id.tv_artist);
		tv_durata = (TextView) v.findViewById(R.id.tv_durata);
		tv_corrente = (TextView) v.findViewById(R.id.tv_corrente);
		volumeLayout = (LinearLayout) v.findViewById(R.id.volume_bar);

		if (volumeLayout != null) {
			// Consuma i tocchi sulla barra del volume
			volumeLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		
		//Inizializziamo la refresh alarm usata in riproduzione continua
		refreshAlarm = new AudisonAlarmManager(upnpSingleton, this);

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Built here rather than in init because onActivityCreated runs after onCreateView, so
        // seekBarVolume already exists when the reply arrives.
        getVol = new GetVolume(upnpSingleton.getRenderingControlService()) {

	        @Override
	        public void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
	    		Log.d(getClass().getName(), "Failure UpnpResponse: "+response);
	    		Log.d(getClass().getName(), response != null ? "UpnpResponse: "+response.getResponseDetails() : "");
	    		Log.d(getClass().getName(), "s: "+defaultMsg);	
	        }
	
	        @Override
	        public void received(ActionInvocation actionInvocation, int currentVolume) {
	            Log.d("Volume", "currentVolume: " + currentVolume);
	            seekBarVolume.setProgress(currentVolume);
	            // The listener is attached only after the first volume reply, and after
	            // setProgress. Until then, moves of the volume bar send nothing. The initial
	            // setProgress(currentVolume) also does not echo a SetVolume back to the renderer.
	            seekBarVolume.setOnSeekBarChangeListener(PlayerFragment.this);
	                
	        }
        };
        AudisonApplication.getUpnpInstance().getUpnpService().getControlPoint().execute(getVol);
        // One callback object is reused by every poll in run(). A failure clears canPollOnSeek, so
        // the first failed request stops polling until refreshPlayerInfo turns it on again.
        posInfo = new GetPositionInfo(upnpSingleton.getAvTransportService()) {

			@Override
			public void failure(ActionInvocation invocation,
					UpnpResponse operation, String defaultMsg) {
				canPollOnSeek = false;
				Log.d(getClass().getName(), "Il GetPositionInfo ha fallito: "
						+ defaultMsg);
			}

			@Override
			public void received(ActionInvocation invocation, PositionInfo positionInfo) {
				Log.d(getClass().getName(), "Ok GetPositionInfo");
				positionInfo.getTrackDuration();
				try {
					// If computing the percentage or setting the bar throws, the error is logged
					// and the bar keeps its last position.
					int actualPerc = positionInfo.getElapsedPercent();
					if (seekBarControllo != null){
						seekBarControllo.setProgress(actualPerc);
					}
				} catch (Exception e) {
					Log.e(getClass().getName(), "Errore nel GetPosition info: ", e);
				}

			}
		};
	}
	
	@Override
	public void onResume() {
		refreshPlayerInfo();
		super.onResume();
	}



	/**
	 * Reads the item from the singleton again instead of trusting currentItem, so a change of
	 * track made elsewhere shows up. Polling starts only when there is an item to track.
	 */
	private void refreshPlayerInfo() {
		currentItem = UpnpControlSingleton.getInstance(getActivity())
				.getCurrentContentItem();

		setInfo(currentItem);
		if (currentItem != null) {
			// abilitiamo il polling delle informazioni della traccia
			// che viene riprodotta
			canPollOnSeek = true;
			runSeekPositionInfo(canPollOnSeek);

		}
		
		// The alarm runs only when all three hold: the alarm exists, the mode equals the CONTINOUS
		// ordinal, and the M3U playlist file exists.
		if(refreshAlarm != null && 
				upnpSingleton.getActualStatus().current_mode == it.peldeto.audison.bean.Status.PLAY_MODE.CONTINOUS.ordinal()
				&& new M3UFileGenerator(getActivity()).getFileM3U().exists()){			
			
			refreshAlarm.run();
		}
	}
	@Override
	public void onPause() {
		// The flag is cleared before the interrupt. The interrupt wakes the thread from its sleep,
		// the catch in run logs it, and the loop then reads false and ends.
		canPollOnSeek = false;
		if(callPositionInfo != null && callPositionInfo.isAlive()){
			callPositionInfo.interrupt();
			callPositionInfo = null;
		}
		super.onPause();
		
		if(refreshAlarm != null) {
			refreshAlarm.cancelAlarm();
		}

	}

	
	/**
	 * Passing false only clears the flag, which ends a running loop. Passing true starts a new
	 * thread only if none is alive, so repeated calls never run two pollers at once.
	 */
	public void runSeekPositionInfo(boolean canPoll) {
		canPollOnSeek = canPoll;
		if (canPollOnSeek && callPositionInfo != null
				&& !callPositionInfo.isAlive()) {
			// A Thread starts only once: an ended poll gets a new one.
			callPositionInfo = new Thread(this, "GetPositionInfoThread");
			callPositionInfo.start();
		}
	}

	public void setInfo(ContentItem item) {
		currentItem = item;
		// These are reset on every call so that artist, album or cover values from the previous
		// item never carry over. When a property appears twice, the last value wins.
		artista = "";
		albumName = "";
		uriAlbumArt = null;
		if (currentItem != null) {
			
			
			try {
				Service servizio = currentItem.getService();
				boolean isLocale = servizio instanceof LocalService;
				
				for(DIDLObject.Property property : currentItem.getItem().getProperties()){
					String descriptorName = property.getDescriptorName();
					if ( descriptorName.equals("artist")) {
						
						artista = property.getValue().toString();
					}
					if(descriptorName.equals("album")){
						albumName = property.getValue().toString();
					}
					if(descriptorName.equals("albumArtURI")){
						uriAlbumArt = property.getValue().toString();
					}
					
				}
				
				
				
				// Only the first resource's duration is used. The leading characters are cut: for
				// "0:03:25", substring(2) gives "03:25" for a local item, and substring(4) gives
				// "3:25" for a remote one.
				durationFromItem = currentItem.getItem().getResources().get(0).getDuration();
				if(!isLocale){
					durationFromItem = durationFromItem.substring(4);
				} else {
					durationFromItem = durationFromItem.substring(2);
				}
				// A missing resource, a null duration or a string that is too short throws here.
				// The catch below logs it, tv_durata keeps its old text, and the title and artist
				// are still set after the try.
				tv_durata.setText(durationFromItem);
				
				
				
				if(!isLocale){
				// albumName starts as an empty string and is never null, so in practice only a
				// missing albumArtURI leads to the placeholder image.
				if(uriAlbumArt!=null && albumName!=null)
					new DownloadAlbumArtAsyncTask().execute(uriAlbumArt,albumName);
				else {
					iv_player_image.setImageDrawable(getResources().getDrawable(R.drawable.no_image));
				}
				} else {
					// Local items take their cover from a path that Utility finds by album name; a
					// null result shows the placeholder.
					String albumArtPath = Utility.retrieveAlbumIDFromName(albumName, getActivity());
					if(albumArtPath!=null){
						assignCover(albumArtPath);
					} else {
						iv_player_image.setImageDrawable(getResources().getDrawable(R.drawable.no_image));
					}
				}
			} catch (Exception e) {
				Log.e(getClass().getName(), e.toString());
			}

			tv_title.setText(getResources().getString(R.string.titolo_) + ": "
					+ currentItem.toString());
			// artista always starts as an empty string, so the artist line is always written, with
			// an empty name when no artist property exists.
			if(artista != null){
				tv_artist.setText(getResources().getString(R.string.artista_)
					+ ": " + artista);
			}

		}
	}

	

	/**
	 * Restituisce il file richiesto nella memoria esterna dell'app,
	 * oppure nella cartella di cache se la memoria esterna non e' montata.
	 * 
	 * @param dirName
	 *            nome del file
	 * @return Restituisce l'oggetto di tipo file
	 */

	public File getDir(Context context, String dirName) {
		// Falls back to the context's cache directory whenever the external state is anything
		// other than MEDIA_MOUNTED, for example while the storage is unmounted.
		File file;
		String extent = Environment.getExternalStorageState();
		if (extent.equals(Environment.MEDIA_MOUNTED)) {
			file = new File(getActivity().getExternalFilesDir(null), dirName);
		} else {
			// Use the cache dir
			file = new File(context.getCacheDir(), dirName);
		}

		return file;
	}

	public Bitmap getAlbumart(Long album_id) {
		Bitmap bm = null;
		try {
			final Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");

			Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

			ParcelFileDescriptor pfd = getActivity().getContentResolver()
					.openFileDescriptor(uri, "r");

			if (pfd != null) {
				FileDescriptor fd = pfd.getFileDescriptor();
				bm = BitmapFactory.decodeFileDescriptor(fd);
				pfd.close();
			}
		} catch (Exception e) {
		}
		return bm;
	}

	/**
	 * Queries the tracks whose album equals album_name, ordered by title, and logs one line per
	 * row. It returns nothing, and the query result is kept only in the cursor field; managedQuery
	 * ties that cursor to the activity's lifecycle.
	 */
	public void getAlbumId(String album_name) {
		String where, orderBy;
		String[] columns = { MediaStore.Audio.Albums._ID,
				MediaStore.Audio.Albums.ALBUM };
		cursor = getActivity().managedQuery(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, columns, null,
				null, null);

		where = MediaStore.Audio.Media.ALBUM + "=?";
		String column[] = { MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.DISPLAY_NAME };
		String wh[] = { album_name };
		orderBy = MediaStore.Audio.Media.TITLE;

		cursor = getActivity().managedQuery(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, column, where, wh,
				orderBy);

		if (cursor.moveToFirst()) {
			do {
				int name = cursor.getColumnIndex("_display_name");

				Log.v("", cursor.getString(name) + ": "
						+ cursor.getColumnIndex("album_id"));

			} while (cursor.moveToNext());
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Each progress change on the volume bar sends its own SetVolume, and fromUser is not
		// checked. A drag from 20 to 25 can therefore send several requests, one per value
		// reported.
		switch (seekBar.getId()) {
		case R.id.sb_volume:
			setVolume = new SetVolume(
					upnpSingleton.getRenderingControlService(), progress) {

				@Override
				public void success(ActionInvocation invocation) {
					Log.d("SetVolume", "OK setVolume");
					super.success(invocation);
				}

				@Override
				public void failure(ActionInvocation invocation,
						UpnpResponse operation, String defaultMsg) {
					Log.e(getClass().getName(),
							"SetVolume KO Failure UpnpResponse: " + operation
									+ " Descriprion: " + defaultMsg);
				}

			};
			AudisonApplication.getUpnpInstance().getUpnpService().getControlPoint().execute(setVolume);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	@Override
	public void onClick(View v) {
		UpnpControlSingleton upnpInstance = UpnpControlSingleton
				.getInstance(getActivity());
		switch (v.getId()) {
		case R.id.ib_player_prev:
			// Riproduzione continua
			if(upnpSingleton.getActualStatus().current_mode == it.peldeto.audison.bean.Status.PLAY_MODE.CONTINOUS.ordinal()) {
				APrev playPrev = new APrev(
						upnpSingleton.getAvTransportService());
				upnpSingleton.getUpnpService().getControlPoint().execute(playPrev);
			} else {
				upnpInstance.playPrevSongInQueue(getActivity());
			}
			refreshPlayerInfo();
			
			break;

		case R.id.ib_player_play:
			upnpInstance.play(aActivity, true);
			refreshPlayerInfo();
			break;
		case R.id.ib_player_pause:
			// Pause keeps the same item, so the info is not refreshed.
			upnpInstance.pause();
			break;
		case R.id.ib_player_stop:
			// The flag is set before stop() runs, so the status already records a stop by the user
			// while it executes.
			upnpSingleton.getActualStatus().stoppedFromUser = true;
			upnpInstance.stop();
			
			refreshPlayerInfo();
			break;
		case R.id.ib_player_next:
			// Riproduzione continua
			if(upnpSingleton.getActualStatus().current_mode == it.peldeto.audison.bean.Status.PLAY_MODE.CONTINOUS.ordinal()) {
				ANext nextPlay = new ANext(
						upnpSingleton.getAvTransportService());
				upnpSingleton.getUpnpService().getControlPoint().execute(nextPlay);				
			} else {
				upnpInstance.playNextSongInQueue(getActivity());
			}
			refreshPlayerInfo();
			break;
		default:
			break;
		}

	}
	/**
	 * The first request is sent one second after the thread starts, and one follows each later
	 * sleep. An interrupt does not end the loop; only a false flag does.
	 */
	@Override
	public void run() {

		while (canPollOnSeek) {
			try {
				Thread.sleep(1000);
				if (posInfo != null)
					AudisonApplication.getUpnpInstance().getUpnpService().getControlPoint().execute(posInfo);
			} catch (InterruptedException e) {
				Log.e(TAG,"Errore nel polling", e);
			}			
		}
	}
	
	
	// AsyncTask che permette di scaricare l'immagine dell'album
	private class DownloadAlbumArtAsyncTask extends AsyncTask<String, Void, Boolean>{

		private URL url;
		private URLConnection con;
		private BufferedInputStream bis;
		private BufferedOutputStream bos;
		private String albumArtLocalPath;
		@Override
		protected Boolean doInBackground(String... params) {
			boolean res = true;
			String urlString = params[0];
			String album = params[1];

			// Every download writes tmp.jpg.part and then renames it onto tmp.jpg, so the cover
			// that an earlier download is still showing is never a half-written file.
			File file = getDir(getActivity(), "tmp.jpg");
			File part = getDir(getActivity(), "tmp.jpg.part");
			albumArtLocalPath = file.getPath();
			Log.d("-----ALBUM_ART----->",albumArtLocalPath);

			try {
				url = new URL(urlString);
				con = url.openConnection();
				bis = new BufferedInputStream(con.getInputStream());
				bos = new BufferedOutputStream(
						new FileOutputStream(part));

				int data;
				// Copies one byte per call, with both buffered streams absorbing the per-byte
				// cost.
				while ((data = bis.read()) != -1) {
					bos.write(data);
				}
				bos.flush();
				bis.close();
				bos.close();
				// If the rename fails, res becomes false and tmp.jpg keeps its previous content,
				// so the placeholder is shown instead of that file.
				res = part.renameTo(file);

			} catch (MalformedURLException e) {				
				res = false;
				Log.e(TAG, "MalformedURLException",e);
			} catch (IOException e) {
				res = false;
				Log.e(TAG, "IOException",e);
			} finally {
				// A failed read skips the closes above; the streams are closed here on every path.
				try {
					try {
						if (bis != null)
							bis.close();
					} finally {
						if (bos != null)
							bos.close();
					}
				} catch (IOException e) {
					Log.e(TAG, "IOException",e);
				}
			}
			
			
			return res;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result) {
				Log.d("DownloadAlbumArtAsyncTask", "Immagine album scaricata");
				assignCover(albumArtLocalPath);
			} else {
				Log.d("DownloadAlbumArtAsyncTask", "Immagine album NON scaricata");
				if(iv_player_image != null)
					iv_player_image.setImageDrawable(getResources().getDrawable(R.drawable.no_image));					
			}
		}
		
	}
	
	/**
	 * createFromPath returns null for a file it cannot decode; the image view then keeps whatever
	 * it showed before, and only a log line is written.
	 */
	private void assignCover(String pathToImage){
		Drawable drawable = Drawable
				.createFromPath(pathToImage);
		if (drawable != null) {
			iv_player_image.setImageDrawable(drawable);
		} else
			Log.d("DownloadAlbumArtAsyncTask", "Impossibile creare l'immagine dell'album");
	}

}
