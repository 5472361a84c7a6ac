// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.transport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.RemoteDevice;

/** The in-process network: the devices that answer a search. */
public class Network {
    /** What answers a remote service's control requests. */
    public interface Endpoint {
        void invoke(ActionInvocation invocation) throws ActionException;
    }

    private static final List<RemoteDevice> devices = new CopyOnWriteArrayList<RemoteDevice>();

    public static void announce(RemoteDevice device) {
        devices.add(device);
    }

    public static void withdraw(RemoteDevice device) {
        devices.remove(device);
    }

    public static List<RemoteDevice> getDevices() {
        return devices;
    }
}
