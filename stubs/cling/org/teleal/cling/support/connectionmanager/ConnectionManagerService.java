// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.connectionmanager;

import org.teleal.cling.binding.annotations.UpnpService;
import org.teleal.cling.binding.annotations.UpnpServiceType;

@UpnpService(serviceType = @UpnpServiceType("ConnectionManager"))
public class ConnectionManagerService {
}
