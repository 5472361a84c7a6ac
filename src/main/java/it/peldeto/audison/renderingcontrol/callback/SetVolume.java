/*
 * Sends RenderingControl SetVolume for the Master channel of instance 0 with the given level.
 * Success does nothing, and failure is left to the subclass.
 */
package it.peldeto.audison.renderingcontrol.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

/**
 * This code represents the Callback for the RenderingControl SetVolume Action (Master channel).
 */
public abstract class SetVolume extends ActionCallback {

    public SetVolume(Service service, long newVolume) {
        super(new ActionInvocation(service, "SetVolume"));
        getActionInvocation().setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        getActionInvocation().setInput("Channel", "Master");
        // The level is passed as decimal text, e.g. 40 becomes "40".
        getActionInvocation().setInput("DesiredVolume", String.valueOf(newVolume));
    }

    @Override
    public void success(ActionInvocation invocation) {
    }
}
