// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.types.DeviceType;

public class RemoteDevice extends Device<DeviceIdentity, RemoteDevice, RemoteService> {
    public RemoteDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, RemoteService... services)
            throws ValidationException {
        super(identity, type, details, services);
    }
}
