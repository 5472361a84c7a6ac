// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.types.ServiceType;

public abstract class Service<D extends Device, S extends Service> {
    private final ServiceType serviceType;
    private D device;

    protected Service(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public D getDevice() {
        return device;
    }

    void setDevice(D device) {
        this.device = device;
    }

    /** Runs the invocation's action, filling its output, or throws the UPnP error. */
    public abstract void execute(ActionInvocation invocation) throws ActionException;
}
