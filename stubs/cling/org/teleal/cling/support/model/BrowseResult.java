// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.model;

/** In one process the result travels as the DIDL content itself, not as its XML. */
public class BrowseResult {
    private final DIDLContent result;
    private final long totalMatches;

    public BrowseResult(DIDLContent result, long totalMatches) {
        this.result = result;
        this.totalMatches = totalMatches;
    }

    public DIDLContent getResult() {
        return result;
    }

    public long getCount() {
        return result.getCount();
    }

    public long getTotalMatches() {
        return totalMatches;
    }
}
