// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.contentdirectory;

import org.teleal.cling.binding.annotations.UpnpService;
import org.teleal.cling.binding.annotations.UpnpServiceType;
import org.teleal.cling.model.action.ActionException;
import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.BrowseResult;

@UpnpService(serviceType = @UpnpServiceType("ContentDirectory"))
public abstract class AbstractContentDirectoryService {

    /** The Browse action: ObjectID, BrowseFlag, Filter, StartingIndex, RequestedCount in; Result out. */
    public void execute(ActionInvocation invocation) throws ActionException {
        if (!"Browse".equals(invocation.getActionName())) {
            throw new ActionException(401, "Invalid Action: " + invocation.getActionName());
        }
        BrowseFlag flag = BrowseFlag.valueOrNullOf((String) invocation.getInput("BrowseFlag"));
        String objectId = (String) invocation.getInput("ObjectID");
        if (flag == null || objectId == null) {
            throw new ActionException(402, "Invalid Args");
        }
        Long first = (Long) invocation.getInput("StartingIndex");
        Long max = (Long) invocation.getInput("RequestedCount");
        BrowseResult result = browse(objectId, flag, (String) invocation.getInput("Filter"),
                first == null ? 0 : first, max == null ? 0 : max);
        // Result here carries the DIDLContent object itself, while Cling and the UPnP
        // ContentDirectory standard pass the Browse result as a DIDL-Lite XML string.
        invocation.setOutput("Result", result.getResult());
        invocation.setOutput("NumberReturned", result.getCount());
        invocation.setOutput("TotalMatches", result.getTotalMatches());
    }

    public abstract BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
            long maxResults) throws ContentDirectoryException;
}
