// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.contentdirectory;

import org.teleal.cling.model.action.ActionException;

public class ContentDirectoryException extends ActionException {
    public static final int NO_SUCH_OBJECT = 701;

    public ContentDirectoryException(int errorCode, String message) {
        super(errorCode, message);
    }
}
