/*
 * Sends Pause to the renderer's AVTransport service. On success it marks the shared status as not
 * playing; on failure it only logs, leaving the status as it was.
 */
package it.peldeto.audison.renderingcontrol.callback;

import android.util.Log;

import it.peldeto.audison.bean.Status;
import it.peldeto.audison.utils.UpnpControlSingleton;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.Pause;

/**
 *
 * This code represents the Callback for the Pause Action.
 */
public class APause extends Pause {

    /**
     * Status object taken from the singleton at construction; success writes to this shared
     * instance.
     */
    private Status actualStatus;
    private Service service;
    private UpnpControlSingleton upnpInstance;

    public APause(UpnpControlSingleton upnpInstance) {
        super(upnpInstance.getAvTransportService());
        this.actualStatus = upnpInstance.getActualStatus();
        this.service = upnpInstance.getAvTransportService();
        this.upnpInstance = upnpInstance;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        Log.e(getClass().getName(),
                "Pause KO Failure UpnpResponse: " + operation + " Descriprion: " + defaultMsg);
        invocation.getFailure().getErrorCode();
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        Log.d(getClass().getName(), "Pause OK");
        // The flag is set only after the renderer confirms, so it reflects the device's state
        // rather than the request.
        actualStatus.setInPlay(false);
    }
}
