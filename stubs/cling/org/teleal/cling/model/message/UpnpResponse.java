// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.model.message;

public class UpnpResponse {
    private final int statusCode;
    private final String statusMessage;

    public UpnpResponse(int statusCode, String statusMessage) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getResponseDetails() {
        return "(HTTP response was: " + statusCode + " " + statusMessage + ")";
    }

    @Override
    public String toString() {
        return statusCode + " " + statusMessage;
    }
}
