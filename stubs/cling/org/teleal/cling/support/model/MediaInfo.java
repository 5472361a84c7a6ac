// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.model;

public class MediaInfo {
    private final String currentURI;
    private final long numberOfTracks;

    public MediaInfo(String currentURI, long numberOfTracks) {
        this.currentURI = currentURI;
        this.numberOfTracks = numberOfTracks;
    }

    public String getCurrentURI() {
        return currentURI;
    }

    public long getNumberOfTracks() {
        return numberOfTracks;
    }
}
