// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.contentdirectory.callback;

import org.teleal.cling.controlpoint.ActionCallback;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.DIDLContent;

/** Browses one object; tells LOADING before, then OK or NO_CONTENT after the content is received. */
public abstract class Browse extends ActionCallback {

    public enum Status {
        NO_CONTENT, LOADING, OK
    }

    public Browse(Service service, String objectID, BrowseFlag flag) {
        super(new ActionInvocation(service, "Browse"));
        getActionInvocation().setInput("ObjectID", objectID);
        getActionInvocation().setInput("BrowseFlag", flag.toString());
        getActionInvocation().setInput("Filter", "*");
        getActionInvocation().setInput("StartingIndex", 0L);
    }

    @Override
    public void run() {
        updateStatus(Status.LOADING);
        super.run();
    }

    @Override
    public void success(ActionInvocation invocation) {
        DIDLContent didl = (DIDLContent) invocation.getOutput("Result");
        if (didl == null) {
            didl = new DIDLContent();
        }
        received(invocation, didl);
        updateStatus(didl.getCount() > 0 ? Status.OK : Status.NO_CONTENT);
    }

    public abstract void received(ActionInvocation actionInvocation, DIDLContent didl);

    public abstract void updateStatus(Status status);
}
