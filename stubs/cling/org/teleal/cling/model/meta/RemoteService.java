// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.transport.Network;

/** A service of a device on the network: its actions go to the endpoint behind its control URL. */
public class RemoteService extends Service<RemoteDevice, RemoteService> {
    private final Network.Endpoint endpoint;

    public RemoteService(ServiceType serviceType, Network.Endpoint endpoint) {
        super(serviceType);
        this.endpoint = endpoint;
    }

    @Override
    public void execute(ActionInvocation invocation) throws ActionException {
        endpoint.invoke(invocation);
    }
}
