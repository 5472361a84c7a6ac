/*
 * Connects the app to the Android UPnP service and sets up the local media server. When the
 * service binds, its binder is stored as the UPnP service on the shared object from
 * AudisonApplication.getUpnpInstance(). If that object has no media server yet, one is built on
 * the phone's Wi-Fi IP address, added to the registry, and reported to the device listener. Only
 * then are the listener attached and a network search started. The constructor must run before
 * binding, because it installs the listener that onServiceConnected later registers.
 */
package it.peldeto.audison.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.lanvalia.mediaserver.MediaServer;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.R;
import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.listeners.DeviceListRegistryListener;
import it.peldeto.audison.managers.WiFiManager;
import it.peldeto.audison.utils.UpnpControlSingleton;
import it.peldeto.audison.utils.Utility;

import org.teleal.cling.android.AndroidUpnpService;

public class AudisonUpnpService implements ServiceConnection {

    /**
     * Used only as the Toast context when setup fails, and checked for null before use.
     */
    private AudisonActivity aActivity;
    private AndroidUpnpService service;
    /**
     * State shared with the rest of the app: it holds the UPnP service, the media server and the
     * device list listener.
     */
    private UpnpControlSingleton instance;


    /**
     * Runs the same media server setup as onServiceConnected, but off the main thread.
     */
    private class ServiceAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                MediaServer mediaServer = new MediaServer(WiFiManager.getLocalIpAddress(AudisonApplication.getUpnpInstance().getApplicationContext()));
                instance.setMediaServer(mediaServer);
                UpnpControlSingleton.getInstance(instance.getApplicationContext()).setMediaServer(mediaServer);
                instance.getUpnpService().getRegistry().addDevice(mediaServer.getDevice());

                // The listener is told about the local device directly, since it is added to the
                // registry only after setup.
                instance.getDeviceListRegistryListener().localDeviceAdded(instance.getUpnpService().getRegistry(), mediaServer.getDevice());

                Utility.prepareMediaServer();
                instance.checkAndStartAudison();
            } catch (Exception ex) {
                if (aActivity != null) {
                    Toast.makeText(aActivity, R.string.create_demo_failed, Toast.LENGTH_SHORT).show();
                }
                ex.printStackTrace();
                return null;
            }
            return null;
        }
    }

    /**
     * Installs a fresh DeviceListRegistryListener on the shared instance, so the null check in
     * onServiceConnected finds one.
     */
    public AudisonUpnpService(AudisonActivity aActivity) {
        this.aActivity = aActivity;
        instance = AudisonApplication.getUpnpInstance();
        instance.setDeviceListRegistryListener(new DeviceListRegistryListener(aActivity));
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

        Log.d("AudisonUpnpService", "onServiceConnected");
        // The binder must implement AndroidUpnpService, otherwise this cast throws
        // ClassCastException.
        service = (AndroidUpnpService) iBinder;
        instance.setUpnpService(service);
        // The media server is created only once; on later binds the existing one is kept, and only
        // the listener and the search run again.
        if (instance.getMediaServer() == null) {
            Log.d("AudisonUpnpService", "onServiceConnected mediaServer == null");
            try {
                MediaServer mediaServer = new MediaServer(WiFiManager.getLocalIpAddress(AudisonApplication.getUpnpInstance().getApplicationContext()));
                instance.setMediaServer(mediaServer);
                UpnpControlSingleton.getInstance(instance.getApplicationContext()).setMediaServer(mediaServer);
                instance.getUpnpService().getRegistry().addDevice(mediaServer.getDevice());

                instance.getDeviceListRegistryListener().localDeviceAdded(instance.getUpnpService().getRegistry(), mediaServer.getDevice());

                Utility.prepareMediaServer();
                // Runs only after the media server is registered and prepared.
                instance.checkAndStartAudison();
            } catch (Exception ex) {
                if (aActivity != null) {
                    Toast.makeText(aActivity, R.string.create_demo_failed, Toast.LENGTH_SHORT).show();
                }
                ex.printStackTrace();
                // Returning here skips both the listener registration and the search.
                return;
            }
        }
        if (instance.getDeviceListRegistryListener() != null)
            AudisonApplication.getUpnpInstance().getUpnpService().getRegistry().addListener(instance.getDeviceListRegistryListener());
        // Starts discovery; devices that answer reach the app through the registry listener added
        // just above.
        AudisonApplication.getUpnpInstance().getUpnpService().getControlPoint().search();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Log.d(getClass().getSimpleName(), "onServiceDisconnected");
        // Only the shared reference is cleared; the local service field keeps the old service.
        AudisonApplication.getUpnpInstance().setUpnpService(null);
    }

    /**
     * Needs onServiceConnected to have set service first, otherwise this throws
     * NullPointerException.
     */
    public void removeDeviceListener() {
        service.getRegistry().removeListener(instance.getDeviceListRegistryListener());
    }

    public AndroidUpnpService getService() {
        return service;
    }

    public void setService(AndroidUpnpService service) {
        this.service = service;
    }
}
