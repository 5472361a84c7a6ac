// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.meta;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.teleal.cling.model.ValidationException;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.ServiceType;

public abstract class Device<DI extends DeviceIdentity, D extends Device, S extends Service> {
    private final DI identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final List<S> services;

    @SuppressWarnings("unchecked")
    protected Device(DI identity, DeviceType type, DeviceDetails details, S... services) throws ValidationException {
        if (identity == null || type == null || details == null || details.getFriendlyName() == null) {
            throw new ValidationException("A device needs an identity, a type and a friendly name");
        }
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.services = new ArrayList<S>(Arrays.asList(services));
        for (S service : services) {
            service.setDevice(this);
        }
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public List<S> getServices() {
        return services;
    }

    /** The service of that type and version, or null. */
    public S findService(ServiceType serviceType) {
        // Only this device's own services are searched, whereas Cling's findService also looks
        // through embedded devices, which this stub does not model.
        for (S service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }

    public String getDisplayString() {
        return details.getFriendlyName() + " (" + type.getDisplayString() + ")";
    }
}
