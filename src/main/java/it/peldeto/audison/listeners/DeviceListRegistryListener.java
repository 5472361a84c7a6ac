/*
 * Receives UPnP registry callbacks as devices appear and disappear, and records matching devices
 * and their services in the shared UpnpControlSingleton. For a remote device whose namespace
 * equals NAMESPACE_DEVICE and whose friendly name contains BITONEHD_DEVICE_NAME, it stores the
 * base URL. Then, by device type, it stores the renderer's AVTransport, RenderingControl and
 * ConnectionManager services, or the server's ConnectionManager and ContentDirectory services. A
 * local device is stored as the local media server, together with its local ContentDirectory and
 * ConnectionManager services. After every remote addition, checkAndStartAudison runs, so it sees
 * whatever services have been stored so far.
 */
package it.peldeto.audison.listeners;

import android.util.Log;

import com.lanvalia.activity.DeviceItem;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.utils.AConstants;
import it.peldeto.audison.utils.UpnpControlSingleton;

import java.net.URL;

import org.teleal.cling.model.meta.DeviceDetails;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

public class DeviceListRegistryListener extends DefaultRegistryListener
{

    private AudisonActivity activity;
    private UpnpControlSingleton upnpSingleton;

    public DeviceListRegistryListener(AudisonActivity activity)
    {

        this.activity = activity;
        // The singleton is fetched once, with the application context, so every callback writes
        // into the same shared instance.
        upnpSingleton = UpnpControlSingleton.getInstance(AudisonApplication.getInstance().getApplicationContext());
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device)
    {

        Log.d("AudisonActivity", "remoteDeviceDiscoveryStarted");
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex)
    {

        Log.d("AudisonActivity", "remoteDeviceDiscoveryFailed");
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device)
    {

        Log.d("DeviceListRegistryListener", "remoteDeviceAdded");
        DeviceDetails details = device.getDetails();
        String namespace = device.getType().getNamespace();
        String friendlyName = details.getFriendlyName();
        String type = device.getType().getType();

        // Both the namespace and the name must match; any other remote device stores nothing but
        // still reaches checkAndStartAudison below.
        if (namespace.equals(AConstants.NAMESPACE_DEVICE) && friendlyName.contains(AConstants.BITONEHD_DEVICE_NAME))
        {

            // acquisisco l'URL di BitOneHD
            if (details != null)
            {
                URL audisonFileManagerUrl = details.getBaseURL();
                // Only a non-null base URL replaces the one held by the application's UPnP
                // instance.
                if (audisonFileManagerUrl != null)
                {
                    AudisonApplication.getUpnpInstance().setAudisonManagerURL(audisonFileManagerUrl);
                }
            }

            /*
             * inizia il processo
             * 
             * 1) cerco il servizio di AVTRansport 2) cerco il servizio di RenderingControl
             */

            if (type.equals(AConstants.TYPE_DEVICE_MEDIA_RENDERER))
            {
                // The device is stored as the renderer before its services are searched, so it is
                // kept even when none of them is found.
                upnpSingleton.setBitOneHDMediaRenderer(device);

                /*
                 * 1) cerco il servizio di AVTransport
                 */
                RemoteService avservice = UpnpControlSingleton.searchRemoteAVTransportService(device);
                // A null search result leaves any previously stored AVTransport service in place;
                // the same holds for the two searches below.
                if (avservice != null)
                {
                    upnpSingleton.setAvTransportService(avservice);
                }
                /*
                 * 2) cerco il servizio di RenderingControl del BitOneHD
                 */
                RemoteService renderingService = UpnpControlSingleton.searchRemoteRenderingControlService(device);
                if (renderingService != null)
                {
                    upnpSingleton.setRenderingControlService(renderingService);
                }

                /*
                 * 3) cerco il servizio di ConnectionManager del MR
                 */
                Service connMS = UpnpControlSingleton.searchConnectionManagerService(device);
                if (connMS != null)
                {
                    // The cast relies on the search returning a RemoteService for a remote device.
                    upnpSingleton.setRemoteConnectionManagerRendererService((RemoteService) connMS);
                }
            }
            else if (type.equals(AConstants.TYPE_DEVICE_MEDIA_SERVER))
            {
                /*
                 * cerco il servizio di ConnectionManager del MS
                 */
                Service connMS = UpnpControlSingleton.searchConnectionManagerService(device);
                if (connMS != null)
                {
                    upnpSingleton.setRemoteConnectionManagerService((RemoteService) connMS);
                }

                /*
                 * cerco il servizio di ContentDirectory del MS
                 */
                Service contentMS = UpnpControlSingleton.searchContentDirectoryService(device);
                if (contentMS != null)
                {
                    upnpSingleton.setRemoteContentDirectoryService((RemoteService) contentMS);
                }
            }
        }

        // Runs for every remote addition, matching or not, so the singleton can re-check readiness
        // each time a device appears.
        upnpSingleton.checkAndStartAudison();
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device)
    {

        // The removed device is wrapped with its display string for deviceRemoved, which does
        // nothing in this class.
        DeviceItem display = new DeviceItem(device, device.getDisplayString());

        deviceRemoved(display);

        Log.d("AudisonActivity", "remoteDeviceRemoved");
    }

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice device)
    {

        Log.d("AudisonActivity", "localDeviceAdded");
        // The type label is prefixed with "(LOCAL) " to mark the device as local.
        DeviceItem display = new DeviceItem(device, device.getDetails().getFriendlyName(), device.getDisplayString(),
            "(LOCAL) " + device.getType().getDisplayString());
        deviceAdded(display);
        // Any local device that is added becomes the local media server, replacing the previous
        // one.
        upnpSingleton.setLocalMediaServer(device);
        Service contentDS = UpnpControlSingleton.searchContentDirectoryService(device);
        // instanceof is false for null, so only LocalService results are stored.
        if ((contentDS != null) && (contentDS instanceof LocalService))
        {
            upnpSingleton.setLocalContentDirectoryService((LocalService) contentDS);
        }

        Service connManS = UpnpControlSingleton.searchConnectionManagerService(device);
        if ((connManS != null) && (connManS instanceof LocalService))
        {
            upnpSingleton.setLocalConnectionManagerService((LocalService) connManS);
        }
    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice device)
    {

        Log.d("AudisonActivity", "localDeviceRemoved");
        DeviceItem display = new DeviceItem(device, device.getDisplayString());

        deviceRemoved(display);

    }

    /**
     * Empty hook called when a local device is added; a subclass can override it to show the
     * device.
     */
    public void deviceAdded(DeviceItem di)
    {

    }

    /**
     * Empty hook called on local and remote removals.
     */
    public void deviceRemoved(DeviceItem di)
    {

    }
}
