/*
 * Manages the local AVTransportService instance for the Cling library and creates it exactly as
 * DefaultServiceManager does. Because the constructor is protected, only subclasses or code in
 * this package can build one.
 */
package it.peldeto.audison.managers;

import org.teleal.cling.model.DefaultServiceManager;
import org.teleal.cling.model.meta.LocalService;
import org.teleal.cling.support.avtransport.impl.AVTransportService;

/**
 * Service manager for the local AVTransport service.
 */
public class AVTServiceManager extends DefaultServiceManager<AVTransportService>
{

    protected AVTServiceManager(LocalService<AVTransportService> service)
    {

        super(service);

    }

    @Override
    protected AVTransportService createServiceInstance() throws Exception
    {

        return super.createServiceInstance();
    }

}
