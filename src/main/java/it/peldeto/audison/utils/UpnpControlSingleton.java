/*
 * Wraps the Cling UPnP control point so that the rest of the app can browse and play music from
 * one shared object. It holds the remote renderer and server services, the phone's own HTTP media
 * server and the current track and playback Status. Play requests do not call the renderer
 * directly. They are turned into broadcasts through AudisonBroadcastReceiver, chosen by comparing
 * the current and next URI. Pause and transport-state polling run as Cling actions on the control
 * point. Discovery fills the service fields through setters, and checkAllServicesActive gates the
 * point where the UI is allowed to start.
 */
package it.peldeto.audison.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvalia.activity.ContentItem;
import com.lanvalia.m3u.M3UFileGenerator;
import com.lanvalia.mediaserver.ContentDirectoryService;
import com.lanvalia.mediaserver.MediaServer;
import com.lanvalia.util.MusicQueueManager;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.AudisonBroadcastReceiver;
import it.peldeto.audison.R;
import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.bean.Status;
import it.peldeto.audison.listeners.DeviceListRegistryListener;
import it.peldeto.audison.managers.ToastManager;
import it.peldeto.audison.managers.WiFiManager;
import it.peldeto.audison.renderingcontrol.callback.APause;
import it.peldeto.audison.services.AudisonUpnpService;

import java.io.File;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

import org.teleal.cling.android.AndroidUpnpService;
import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.model.types.UDAServiceType;
import org.teleal.cling.support.avtransport.callback.GetTransportInfo;
import org.teleal.cling.support.connectionmanager.ConnectionManagerService;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;

/**
 * Singleton per la gestione semplificata della libreria Cling e di tutto cio'
 * che ne concerne l'utilizzo.
 * Gestisce il dispositivo remoto connesso, le responsabilita' di play, stop e
 * pause e l'evento di continuazione della queue.
 *
 */
public class UpnpControlSingleton {
	/**
	 * Context used for every broadcast and for Wi-Fi lookups; it is the constructor argument
	 * unless replaced through setApplicationContext.
	 */
	protected Context applicationContext;
	/**
	 * Playback state shared with the broadcast receiver: current and next URI, play mode and the
	 * user-stop flag.
	 */
	private Status actualStatus;
	/**
	 * Track being played; queue navigation moves forward and back from this item.
	 */
	private ContentItem currentContentItem;
	private URL audisonManagerURL;
	private AudisonUpnpService audServ;
	private AudisonActivity audActivity;
	/**
	 * Told directly when a new local media server device is added, on top of the registry
	 * notification.
	 */
	private DeviceListRegistryListener deviceListRegistryListener;

	public AudisonUpnpService getAudServ() {
		return audServ;
	}

	public void setAudServ(AudisonUpnpService audServ) {
		this.audServ = audServ;
	}

	public AudisonActivity getAudActivity() {
		return audActivity;
	}

	public void setAudActivity(AudisonActivity audActivity) {
		this.audActivity = audActivity;
	}

	/**
	 * MediaRenderer remoto
	 */
	private RemoteDevice bitOneHDMediaRenderer;
	/**
	 * Connection manager of the renderer, kept apart from the one on the remote media server and
	 * not part of checkAllServicesActive.
	 */
	private Service remoteConnectionManagerRendererService;

	/**
	 * MediaServer remoto
	 */
	private RemoteDevice bitOneHDMediaServer;
	/**
	 * Set to true by checkAndStartAudison once all required services are found.
	 */
	private boolean thereAreAllServices = false;

	/**
	 * MediaServer locale
	 */
	private LocalDevice localMediaServer;
	/**
	 * The two local services are separate from mediaServer; only the content directory one takes
	 * part in checkAllServicesActive.
	 */
	private LocalService<ConnectionManagerService> localConnectionManagerService;
	private LocalService<ContentDirectoryService> localContentDirectoryService;

	/**
	 * MediaServer remoto
	 */
	private RemoteService remoteConnectionManagerService;
	private RemoteService remoteContentDirectoryService;
	private RemoteService avTransportService;
	private RemoteService renderingControlService;

	/**
	 * Embedded HTTP media server on the phone; its "ip:port" address is the base of the playlist
	 * URLs given to the renderer.
	 */
	private MediaServer mediaServer;
	private AndroidUpnpService upnpService;

	/**
	 * When true, continueToPlayQueue does not advance after the renderer reports STOPPED; the
	 * queue methods set it when they reach an end.
	 */
	public boolean isForceStopped = false;

	/**
	 * Costruttore
	 * @param context Activity chiamante
	 */
	public UpnpControlSingleton(Context context) {
		applicationContext = context;
		actualStatus = new Status();
	}

	/**
	 * Restituisce l'oggetto univoco di questa classe
	 * 
	 * @return UpnpControlSingleton
	 */
	public static UpnpControlSingleton getInstance(Context context) {
		// Always returns the instance held by the application, whatever context is passed in.
		return AudisonApplication.getUpnpInstance();
	}

	/**
	 * La continuazione della coda viene associata all'addQueue
	 * 
	 * @param a Activity dalla quale viene chiamata la funzione
	 */
	public void play(Activity a, boolean fromPlayerInterface) {
		// In continuous mode the whole queue goes out as an M3U playlist. Otherwise
		// currentContentItem must already be set, because its first resource supplies the URI.
		if (actualStatus.current_mode == Status.PLAY_MODE.CONTINOUS.ordinal())
			playM3U(a);
		else
			play(currentContentItem, currentContentItem.getItem()
					.getFirstResource().getValue(), a, fromPlayerInterface);
	}

	/**
	 * Gestisce il play di una playlist e non di una canzone singola
	 * 
	 * @return void
	 */
	private void playM3U(Activity a) {

		M3UFileGenerator m3uFileGen = new M3UFileGenerator(a);
		File fileM3U = m3uFileGen.getFileM3U();
		Uri u = Uri.fromFile(fileM3U);
		String localAddress = getMediaServer().getAddress();
		if (fileM3U != null && fileM3U.exists()) {
			// The queue position is passed one higher than MusicQueueManager's value, e.g. actual
			// position 2 becomes 3. Nothing is played when the file is missing.
			play(currentContentItem, new StringBuffer("http://")
			.append(localAddress).append(u.getEncodedPath()).toString(), a,
			MusicQueueManager.getActualPosition() + 1);
		}
	}

	/**
	 * @param contentItem
	 * @param uri
	 * @param a 
	 */
	public void play(ContentItem contentItem, String uri, Activity a) {
		// -1 means no playlist position; it is forwarded with fromPlayerInterface false.
		play(contentItem, uri, a, -1);
	}

	public void play(ContentItem contentItem, String uri, Activity a, boolean fromPlayerInterface) {
		play(contentItem, uri, a, -1, fromPlayerInterface);
	}

	public void play(ContentItem contentItem, String uri, Activity a,
			int songPlaylistPosition) {
		play(contentItem, uri, a, songPlaylistPosition, false);
	}

	/**
	 * play di una singola canzone
	 *
	 * @param contentItem
	 * @param uri
	 * @param a
	 * @param songPlaylistPosition
	 */
	public void play(ContentItem contentItem, String uri, Activity a,
			int songPlaylistPosition, boolean fromPlayerInterface) {
		// Every play overload ends here. It records the track, clears the user-stop flag and
		// stores the requested URI as next. It then sends one of three broadcasts depending on
		// what the renderer already holds.
		currentContentItem = contentItem;
		actualStatus.stoppedFromUser = false;
		// se mi arriva un altro uri rispetto all'attuale allora lo imposto come
		// next
		actualStatus.setNextUri(uri);

		// se non ho uri in ingresso voglio dire
		// che ho fermato il player
		if (actualStatus.getActualUri() == null) {
			// Nothing is loaded yet, so the URI must be set on the renderer before play can be
			// issued.
			AudisonBroadcastReceiver.launchSetAvTransportUriAction(
					applicationContext, actualStatus.getNextUri(),
					AConstants.ACTION.PLAY.ordinal(), songPlaylistPosition);
		} else if (actualStatus.getActualUri().equals(actualStatus.getNextUri())) {
			// Same resource already loaded: a plain Play is enough and avoids reloading the
			// renderer.
			AudisonBroadcastReceiver.launchPlayAction(applicationContext,
					songPlaylistPosition, fromPlayerInterface);
		} else {
			// se myStatus.actualUri != null && myStatus.uri != null
			// vuol dire che ho già risorsa nel player e quindi fermandolo
			// mi predispongo alla setAvTransport e poi al Play
			AudisonBroadcastReceiver.launchGetTransportInfoAction(
					applicationContext, AConstants.ACTION.PLAY.ordinal(),
					songPlaylistPosition);
		}
	}

	public void playContinueQueue(ContentItem contentItem, int songPosition,
			Activity a) {
		// The URL is built the same way as in playM3U, but without the existence check and with
		// the caller's position used as given.
		M3UFileGenerator m3uFG = new M3UFileGenerator(a);
		Uri u = Uri.fromFile(m3uFG.getFileM3U());
		String localAddress = getMediaServer().getAddress();
		StringBuffer sb = new StringBuffer("http://").append(localAddress)
				.append(u.getEncodedPath());
		String m3uPath = sb.toString();
		play(contentItem, m3uPath, a, songPosition);
	}

	/**
	 *
	 * Gestisce l'azione di stop del MediaRenderer (BitOne)
	 *
	 * @return void
	 */
	public void stop() {
		// NO_ACTION tells the receiver that nothing should follow the stop.
		AudisonBroadcastReceiver.launchStopAction(applicationContext, AConstants.ACTION.NO_ACTION.ordinal());
	}

	/**
	 * Effettua la pausa
	 * @return void
	 */
	public void pause() {
		// APause receives this object, so its callbacks can reach the shared state. It runs
		// asynchronously on the Cling control point, which must already be set through
		// setUpnpService.
		APause p = new APause(this);
		upnpService.getControlPoint().execute(p);
	}

	/**
	 * Interroga il servizio AVTransport presente sul mediaRenderer remoto e,
	 * se la riproduzione risulta ferma, passa alla canzone successiva della
	 * coda.
	 *
	 * @return void
	 */
	public void continueToPlayQueue(final AudisonActivity activity) {

		// Asks the renderer for its transport state, one query per call. The answer arrives later
		// on a Cling thread, which is how the end of a track is detected.
		final GetTransportInfo tanspInfo = new GetTransportInfo(
				getAvTransportService()) {
			@Override
			public void received(ActionInvocation invocation,
					TransportInfo transportInfo) {
				final TransportState currentTransportState = transportInfo
						.getCurrentTransportState();

				// Only STOPPED advances the queue. PLAYING, PAUSED and the other states are
				// ignored, as are failed queries.
				if (currentTransportState.equals(TransportState.STOPPED)) {

					if(!isForceStopped){
						// The activity may be null here. The next-song broadcast is still sent,
						// and only the switch to the player screen is skipped.
						AudisonBroadcastReceiver.launchPlayNextSong(activity);
						if(activity!=null)
							activity.goToPlayer();
					}
				}
			}

			@Override
			public void failure(ActionInvocation invocation, UpnpResponse operation,
					String defaultMsg) {}
		};
		upnpService.getControlPoint().execute(tanspInfo);

	}

	/**
	 * Verifica la connettività con audison
	 */
	public void checkAndStartAudison() {
		// Runs the service check first and then the Wi-Fi check. The UI is started only when both
		// pass and an activity has been registered.
		boolean serviceBool;
		boolean connectionBool;
		Log.d(getClass().getSimpleName(), "checkAndStartAudison");

		serviceBool = checkAllServicesActive();

		if (serviceBool) {

			// The flag is only ever raised here; a failed check leaves its earlier value as it
			// was.
			setThereAreAllServices(true);
			connectionBool = WiFiManager.checkAudisonConnection(applicationContext);

			if (connectionBool && audActivity != null) {
				audActivity.getaBroadCastReceiver().launchConnectivityAction();
				// The connectivity broadcast goes out from the calling thread, but fragments are
				// UI state, so setFragments is posted to the main thread.
				audActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						audActivity.setFragments();
					}
				});
			}
		}
	}

	/**
	 * Verifica che tutti i servizi siano attivi.
	 * {@link AVTransportService}, {@link ConnectionManagerService},
	 * {@link ContentDirectoryService}, {@link RenderingControlService}
	 * 
	 * @return boolean
	 */
	public boolean checkAllServicesActive() {
		// Reads the five cached service fields. Missing any one of them, such as
		// renderingControlService when no renderer has been found, makes the result false.
		Service avt = getAvTransportService();
		Service rcm = getRemoteConnectionManagerService();
		Service rcd = getRemoteContentDirectoryService();
		Service rcs = getRenderingControlService();
		Service lcd = getLocalContentDirectoryService();

		boolean avtOk = avt != null;
		boolean rcmOk = rcm != null;
		boolean rcdOk = rcd != null;
		boolean rcsOk = rcs != null;
		boolean lcdOk = lcd != null;

		Log.d("SERVIZI", "\n---------> avt: " + avtOk + ", rcm: " + rcmOk
				+ ", rcd: " + rcdOk + ", rcs: " + rcsOk + ", lcd: " + lcdOk);

		if (!avtOk || !rcmOk || !rcdOk || !rcsOk || !lcdOk)
			return false;
		else
			return true;
	}

	/**
	 * Effettua il search del device AVTransport o MediaRenderer.
	 * 
	 * @param device
	 * @return
	 */
	public static RemoteService searchRemoteAVTransportService(
			Device<?, ?, ?> device) {
		// Looks the service up by UDA type, here pinned to version 1. The cast assumes a remote
		// device is passed, and Cling's findService returns null when the device lacks the
		// service.
		ServiceType serviceType = new UDAServiceType("AVTransport", 1);
		return (RemoteService) device.findService(serviceType);
	}

	/**
	 * Effettua il search del device RenderingControl o MediaRenderer.
	 * 
	 * @param device
	 * @return
	 */
	public static RemoteService searchRemoteRenderingControlService(
			Device<?, ?, ?> device) {
		// Same lookup pattern, using the UDA type with its default version.
		ServiceType serviceType = new UDAServiceType("RenderingControl");
		return (RemoteService) device.findService(serviceType);
	}

	/**
	 * Effettua il search del device ContentDirectory o MediaServer
	 * @param device
	 * @return
	 */
	public static Service searchContentDirectoryService(Device<?, ?, ?> device) {
		ServiceType serviceType = new UDAServiceType("ContentDirectory");
		return device.findService(serviceType);
	}

	public static Service searchConnectionManagerService(
			Device<?, ?, ?> device) {
		// Serves both the renderer's and the server's connection manager, which is why it returns
		// the general Service type.
		ServiceType serviceType = new UDAServiceType("ConnectionManager");
		return device.findService(serviceType);
	}

	public void searchNetwork() {
		// Does nothing until the Cling service is bound. Otherwise it drops every known remote
		// device so that the search that follows rediscovers them from scratch.
		if (getUpnpService() == null)
			return;
		AudisonApplication.getUpnpInstance().getUpnpService().getRegistry()
		.removeAllRemoteDevices();
		AudisonApplication.getUpnpInstance().getUpnpService().getControlPoint()
		.search();
	}

	/**
	 * Resetta tutti i servizi
	 * @param isFinishAppCase
	 */
	public void resetAllServices(boolean isFinishAppCase) {
		// Nulls the cached remote services, so checkAllServicesActive fails until discovery fills
		// them again.
		setAvTransportService(null);
		setRemoteConnectionManagerRendererService(null);
		setRemoteConnectionManagerService(null);
		setRemoteContentDirectoryService(null);
		setRenderingControlService(null);
		// The local content directory survives ordinary resets and is cleared only when the app is
		// finishing.
		if (isFinishAppCase)
			setLocalContentDirectoryService(null);
	}

	/**
	 * Effettua un reset di tutti i servizi Upnp, del mediaserver e del
	 * listener su di esso
	 */
	public void resetUpnp() {
		// Order matters: services are cleared, then both registries are emptied, then the HTTP
		// server is stopped, then the listener is removed. Each step skips itself when the objects
		// it needs are null.
		resetAllServices(true);
		if (audServ != null && audServ.getService()!=null && audServ.getService().getRegistry() != null) {
			audServ.getService().getRegistry().removeAllRemoteDevices();
			audServ.getService().getRegistry().removeAllLocalDevices();
		}
		stopLocalMediaServer();
		if (audServ != null) {
			audServ.removeDeviceListener();
		}
	}

	public void upnpServiceDoOperation(boolean isStarting) {

		// true starts or refreshes the local media server and false stops it.
		AudisonApplication.getUpnpInstance();

		if (isStarting) {
			startLocalMediaServer();
		} else
			stopLocalMediaServer();
	}

	/**
	 * Effettua il bind del LocalMediaServer
	 */
	private void startLocalMediaServer() {
		MediaServer localMediaServer;
		InetAddress localIPAddress;
		try {
			localMediaServer = getMediaServer();
			localIPAddress = WiFiManager
					.getLocalIpAddress(getApplicationContext());


			// A new local media server is created when none exists or when the Wi-Fi IP has
			// changed, after the old one is stopped. The listener is told about the new local device
			// directly, in addition to adding it to the registry.
			if (localMediaServer == null
					|| !localMediaServer.getAddress().startsWith(localIPAddress.getHostAddress() + ":")) {
				// Stopping first releases the old HTTP server before the field is replaced.
				stopLocalMediaServer();
				localMediaServer = new MediaServer(localIPAddress);
				// Stored on the application instance, which is also the object that
				// stopLocalMediaServer and playM3U read.
				getInstance(getApplicationContext()).setMediaServer(
						localMediaServer);
				getUpnpService().getRegistry().addDevice(
						localMediaServer.getDevice());
				getDeviceListRegistryListener().localDeviceAdded(
						getUpnpService().getRegistry(),
						localMediaServer.getDevice());
			}

		} catch (UnknownHostException e) {
			// On an unknown host or an invalid device description, the error is logged and the
			// previous server state is left unchanged.
			Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
			e.printStackTrace();
		} catch (ValidationException e) {
			Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Ferma il LocalMediaServer
	 */
	private void stopLocalMediaServer() {
		// The field is cleared only when a server with a running HTTP part exists; otherwise it is
		// left as it is.
		if (mediaServer != null && mediaServer.getHttpServer() != null) {
			mediaServer.getHttpServer().stop();
			mediaServer = null;
		}
	}

	public void playNextSongInQueue(Activity a) {
		// QueueWrapManager decides the next item relative to the current one and returns null when
		// there is none.
		ContentItem ci = QueueWrapManager.next(getCurrentContentItem());
		if (ci != null) {
			// Passes a null activity, so the play path cannot show UI for this automatic advance.
			play(ci, ci.getItem().getFirstResource().getValue(), null);
		} else {
			if(a!=null) {
				ToastManager.showToast(a, a.getString(R.string.nessun_elemento_da_riprodurre));
			}
			// Marks the queue end so that the next STOPPED report in continueToPlayQueue does not
			// try to advance again.
			isForceStopped = true;
		}
	}

	public void playPrevSongInQueue(Activity a) {

		// Mirrors playNextSongInQueue but passes the activity through. Reaching the start of the
		// queue also sets isForceStopped.
		ContentItem ciN = QueueWrapManager.prev(getCurrentContentItem());
		if (ciN != null) {
			play(ciN, ciN.getItem().getFirstResource().getValue(), a);
		} else {
			if(a!=null) {
				ToastManager.showToast(a, a.getString(R.string.nessun_elemento_da_riprodurre));
			}
			isForceStopped = true;
		}
	}

	public RemoteDevice getBitOneHDMediaRenderer() {
		return bitOneHDMediaRenderer;
	}

	public ContentItem getCurrentContentItem() {
		return currentContentItem;
	}

	public void setCurrentContentItem(ContentItem currentContentItem) {
		this.currentContentItem = currentContentItem;
	}

	public void setBitOneHDMediaRenderer(RemoteDevice bitOneHDMediaRenderer) {
		this.bitOneHDMediaRenderer = bitOneHDMediaRenderer;
	}

	public RemoteService getAvTransportService() {
		return avTransportService;
	}

	public void setAvTransportService(RemoteService avTransportService) {
		this.avTransportService = avTransportService;
	}

	public RemoteService getRenderingControlService() {
		return renderingControlService;
	}

	public void setRenderingControlService(RemoteService renderingControlService) {
		this.renderingControlService = renderingControlService;
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public void setApplicationContext(Context applicationContext) {
		this.applicationContext = applicationContext;
	}

	public Status getActualStatus() {
		return actualStatus;
	}

	public void setActualStatus(Status actualStatus) {
		this.actualStatus = actualStatus;
	}

	public RemoteDevice getBitOneHDMediaServer() {
		return bitOneHDMediaServer;
	}

	public void setBitOneHDMediaServer(RemoteDevice bitOneHDMediaServer) {
		this.bitOneHDMediaServer = bitOneHDMediaServer;
	}

	public boolean isThereAreAllServices() {
		return thereAreAllServices;
	}

	public void setThereAreAllServices(boolean thereAreAllServices) {
		this.thereAreAllServices = thereAreAllServices;
	}

	public LocalDevice getLocalMediaServer() {
		return localMediaServer;
	}

	public void setLocalMediaServer(LocalDevice localMediaServer) {
		this.localMediaServer = localMediaServer;
	}

	public LocalService<ConnectionManagerService> getLocalConnectionManagerService() {
		return localConnectionManagerService;
	}

	public void setLocalConnectionManagerService(
			LocalService<ConnectionManagerService> localConnectionManagerService) {
		this.localConnectionManagerService = localConnectionManagerService;
	}

	public LocalService<ContentDirectoryService> getLocalContentDirectoryService() {
		return localContentDirectoryService;
	}

	public void setLocalContentDirectoryService(
			LocalService<ContentDirectoryService> localContentDirectoryService) {
		this.localContentDirectoryService = localContentDirectoryService;
	}

	public RemoteService getRemoteConnectionManagerService() {
		return remoteConnectionManagerService;
	}

	public void setRemoteConnectionManagerService(
			RemoteService remoteConnectionManagerService) {
		this.remoteConnectionManagerService = remoteConnectionManagerService;
	}

	public RemoteService getRemoteContentDirectoryService() {
		return remoteContentDirectoryService;
	}

	public void setRemoteContentDirectoryService(
			RemoteService remoteContentDirectoryService) {
		this.remoteContentDirectoryService = remoteContentDirectoryService;
	}

	public MediaServer getMediaServer() {
		return mediaServer;
	}

	public void setMediaServer(MediaServer mediaServer) {
		this.mediaServer = mediaServer;
	}

	public AndroidUpnpService getUpnpService() {
		return upnpService;
	}

	public void setUpnpService(AndroidUpnpService upnpService) {
		this.upnpService = upnpService;
	}

	public Service getRemoteConnectionManagerRendererService() {
		return remoteConnectionManagerRendererService;
	}

	public void setRemoteConnectionManagerRendererService(
			Service remoteConnectionManagerRendererService) {
		this.remoteConnectionManagerRendererService = remoteConnectionManagerRendererService;
	}

	public URL getAudisonManagerURL() {
		return audisonManagerURL;
	}

	public void setAudisonManagerURL(URL audisonManagerURL) {
		this.audisonManagerURL = audisonManagerURL;

		try {
			new URL(audisonManagerURL.toString() + "index.php");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Unbinds the Upnp service connection from the application context off the main thread. Any
	 * exception, such as Android's IllegalArgumentException for a service that is not bound, is
	 * printed and ignored.
	 */
	private class UnbindServiceTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (audServ != null)
					getApplicationContext().unbindService(audServ);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Must be set before startLocalMediaServer creates a server, which calls localDeviceAdded on
	 * it.
	 */
	public DeviceListRegistryListener getDeviceListRegistryListener() {
		return deviceListRegistryListener;
	}

	public void setDeviceListRegistryListener(
			DeviceListRegistryListener deviceListRegistryListener) {
		this.deviceListRegistryListener = deviceListRegistryListener;
	}
}
