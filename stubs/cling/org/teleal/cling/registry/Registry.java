// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.registry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;

/** The known devices; each listener hears of every device added and removed. */
public class Registry {
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<RegistryListener>();
    private final CopyOnWriteArrayList<LocalDevice> localDevices = new CopyOnWriteArrayList<LocalDevice>();
    private final CopyOnWriteArrayList<RemoteDevice> remoteDevices = new CopyOnWriteArrayList<RemoteDevice>();

    public void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public void addDevice(LocalDevice device) {
        if (localDevices.addIfAbsent(device)) {
            for (RegistryListener listener : listeners) {
                listener.localDeviceAdded(this, device);
            }
        }
    }

    /** A device already known is not announced again. */
    public void addDevice(RemoteDevice device) {
        // Listeners run synchronously on the caller's thread here, and remote devices never
        // expire, whereas Cling's registry notifies listeners through an executor and drops
        // devices whose advertisement has expired.
        if (remoteDevices.addIfAbsent(device)) {
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceAdded(this, device);
            }
        }
    }

    public List<RemoteDevice> getRemoteDevices() {
        return new ArrayList<RemoteDevice>(remoteDevices);
    }

    public void removeAllRemoteDevices() {
        for (RemoteDevice device : remoteDevices) {
            remoteDevices.remove(device);
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceRemoved(this, device);
            }
        }
    }

    public void removeAllLocalDevices() {
        for (LocalDevice device : localDevices) {
            localDevices.remove(device);
            for (RegistryListener listener : listeners) {
                listener.localDeviceRemoved(this, device);
            }
        }
    }
}
