// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.avtransport;

/** The AVTransport errors of the UPnP specification. */
public enum AVTransportErrorCode {
    TRANSITION_NOT_AVAILABLE(701), NO_CONTENTS(702), READ_ERROR(703), FORMAT_NOT_SUPPORTED_FOR_PLAYBACK(704),
    ILLEGAL_SEEK_TARGET(711), RESOURCE_NOT_FOUND(716), INVALID_INSTANCE_ID(718);

    private final int code;

    AVTransportErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
