// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.DefaultServiceManager;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.types.ServiceType;
import org.teleal.cling.support.contentdirectory.AbstractContentDirectoryService;

/** A service of this process; its actions run on the implementation its manager creates. */
public class LocalService<T> extends Service<LocalDevice, LocalService> {
    private DefaultServiceManager<T> manager;

    public LocalService(ServiceType serviceType) {
        super(serviceType);
    }

    public DefaultServiceManager<T> getManager() {
        return manager;
    }

    public void setManager(DefaultServiceManager<T> manager) {
        this.manager = manager;
    }

    @Override
    public void execute(ActionInvocation invocation) throws ActionException {
        Object implementation;
        try {
            implementation = manager.getImplementation();
        } catch (Exception e) {
            throw new ActionException(501, "Action Failed: " + e);
        }
        // Cling binds actions through annotations; the one action a local service here offers is Browse.
        if (implementation instanceof AbstractContentDirectoryService) {
            ((AbstractContentDirectoryService) implementation).execute(invocation);
        } else {
            throw new ActionException(401, "Invalid Action: " + invocation.getActionName());
        }
    }
}
