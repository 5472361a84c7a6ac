/*
 * Sends the AVTransport Previous action to the given service. The result only produces a log line:
 * debug when it succeeds, error with the response and message when it fails.
 */
package it.peldeto.audison.renderingcontrol.callback;

import android.util.Log;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * This code represents the Callback for the AVTransport Previous Action.
 */
public class APrev extends ActionCallback {

    public APrev(Service service) {
        super(new ActionInvocation(service, "Previous"));
        // Transport instance 0 is the UPnP AV default, used when no connection has been prepared.
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
    }

    @Override
    public void success(ActionInvocation invocation) {
        Log.d(getClass().getName(), "Previous OK");
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        Log.e(getClass().getName(),
                "Previous KO Failure UpnpResponse: " + operation + " Descriprion: " + defaultMsg);
    }
}
