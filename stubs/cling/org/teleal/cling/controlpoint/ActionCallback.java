// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.RemoteService;

/** Runs one action on its service and reports success or failure, on the thread that runs it. */
public abstract class ActionCallback implements Runnable {
    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    public ActionInvocation getActionInvocation() {
        return actionInvocation;
    }

    public void run() {
        actionInvocation.setFailure(null);
        try {
            actionInvocation.getService().execute(actionInvocation);
        } catch (ActionException ex) {
            actionInvocation.setFailure(ex);
        } catch (RuntimeException ex) {
            // a null service lands here too
            actionInvocation.setFailure(new ActionException(501, "Action Failed: " + ex));
        }
        ActionException failure = actionInvocation.getFailure();
        if (failure == null) {
            success(actionInvocation);
        } else {
            // a remote device answers a UPnP error with HTTP 500
            UpnpResponse response = actionInvocation.getService() instanceof RemoteService
                    ? new UpnpResponse(500, "Internal Server Error") : null;
            failure(actionInvocation, response, "Error: " + failure.getMessage());
        }
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg);
}
