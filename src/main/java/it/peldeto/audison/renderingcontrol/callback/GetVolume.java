/*
 * Asks a RenderingControl service for its Master channel volume and passes the value to the
 * subclass's received method as an int. Failure handling is left to the subclass.
 */
package it.peldeto.audison.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * This code represents the Callback for the RenderingControl GetVolume Action (Master channel).
 */
public abstract class GetVolume extends ActionCallback {

    public GetVolume(Service service) {
        super(new ActionInvocation(service, "GetVolume"));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Channel", "Master");
    }

    @Override
    public void success(ActionInvocation invocation) {
        // The output is parsed from its text form, so a reported 35 reaches received as the int
        // 35.
        received(invocation, Integer.parseInt(invocation.getOutput("CurrentVolume").toString()));
    }

    public abstract void received(ActionInvocation actionInvocation, int currentVolume);
}
