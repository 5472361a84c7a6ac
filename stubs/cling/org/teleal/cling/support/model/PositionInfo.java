// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.model;

import org.teleal.cling.model.types.UnsignedIntegerFourBytes;

public class PositionInfo {
    private final long track;
    private final String trackDuration;
    private final String trackURI;
    private final String relTime;

    public PositionInfo(long track, String trackDuration, String trackURI, String relTime) {
        this.track = track;
        this.trackDuration = trackDuration;
        this.trackURI = trackURI;
        this.relTime = relTime;
    }

    public UnsignedIntegerFourBytes getTrack() {
        return new UnsignedIntegerFourBytes(track);
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getTrackURI() {
        return trackURI;
    }

    public String getRelTime() {
        return relTime;
    }

    /** The elapsed time as a percent of the track's duration; 0 when the duration is unknown. */
    public int getElapsedPercent() {
        long duration = toSeconds(trackDuration);
        if (duration <= 0) {
            return 0;
        }
        return (int) (toSeconds(relTime) * 100 / duration);
    }

    public static long toSeconds(String time) {
        if (time == null || time.length() == 0 || time.startsWith("NOT_IMPLEMENTED")) {
            return 0;
        }
        long seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.replaceAll("\\..*", ""));
        }
        return seconds;
    }
}
