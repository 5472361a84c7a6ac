// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model;

import org.teleal.cling.model.meta.LocalService;

/** Creates the implementation of a local service once, on first use. */
public class DefaultServiceManager<T> {
    protected final LocalService<T> service;
    protected final Class<T> serviceClass;
    private T implementation;

    protected DefaultServiceManager(LocalService<T> service) {
        this(service, null);
    }

    public DefaultServiceManager(LocalService<T> service, Class<T> serviceClass) {
        this.service = service;
        this.serviceClass = serviceClass;
    }

    public synchronized T getImplementation() throws Exception {
        if (implementation == null) {
            implementation = createServiceInstance();
        }
        return implementation;
    }

    protected T createServiceInstance() throws Exception {
        return serviceClass.getDeclaredConstructor().newInstance();
    }
}
