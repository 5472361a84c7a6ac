/*
 * Sends Play to the renderer and keeps the shared status in step with the outcome. On success,
 * actual moves to prev and next moves to actual, the play flag is set and the forced-stop flag is
 * cleared; for a playlist, a Seek to the track position follows. On failure, onPlayError either
 * retries by setting the current URI again with PLAY queued, or marks playback as forcibly
 * stopped. ASeek reuses this handler for its own failures.
 */
package it.peldeto.audison.renderingcontrol.callback;

import android.util.Log;

import it.peldeto.audison.AudisonBroadcastReceiver;
import it.peldeto.audison.bean.Status;
import it.peldeto.audison.utils.AConstants;
import it.peldeto.audison.utils.UpnpControlSingleton;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.AVTransportErrorCode;
import org.teleal.cling.support.avtransport.callback.Play;

/**
 * This code represents the Callback for the Play Action.
 */
public class APlay extends Play {

    private Status actualStatus;
    private Service service;
    private UpnpControlSingleton upnpInstance;
    /**
     * Playlist track number for the follow-up seek; -1 means no seek is sent.
     */
    private int songPlaylistPosition;

    public APlay(UpnpControlSingleton upnpInstance, int songPlaylistPosition) {
        super(upnpInstance.getAvTransportService());
        this.actualStatus = upnpInstance.getActualStatus();
        this.service = upnpInstance.getAvTransportService();
        this.upnpInstance = upnpInstance;
        this.songPlaylistPosition = songPlaylistPosition;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        onPlayError(invocation, operation, defaultMsg, actualStatus, upnpInstance, songPlaylistPosition);
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        onPlaySuccess();
    }

    /**
     * Funzione richiamata in caso di errori nel play
     */
    public static void onPlayError(ActionInvocation invocation, UpnpResponse operation, String defaultMsg, Status actualStatus, UpnpControlSingleton upnpInstance, int songPlaylistPosition) {
        // Recording prev first means it holds the URI that failed to play.
        actualStatus.setPrevUri(actualStatus.getActualUri());
        Log.e(APlay.class.getName(),
                "PLAY KO Failure UpnpResponse: " + operation + " Descriprion: " + defaultMsg);
        int errorCode = invocation.getFailure().getErrorCode();

        // Only NO_CONTENTS and TRANSITION_NOT_AVAILABLE lead to a retry: the same actual URI is
        // set again, with Play queued after it and the same playlist position. Any other code
        // leaves the renderer forcibly stopped.
        if (errorCode == AVTransportErrorCode.NO_CONTENTS.getCode() ||
                errorCode == AVTransportErrorCode.TRANSITION_NOT_AVAILABLE.getCode()) {
            AudisonBroadcastReceiver.launchSetAvTransportUriAction(upnpInstance.getApplicationContext(),
                    actualStatus.getActualUri(),
                    AConstants.ACTION.PLAY.ordinal(), songPlaylistPosition);
        }
        else {
            upnpInstance.isForceStopped = true;
        }
    }

    /**
     * Funzione richiamata dopo il play comando di Seek.
     */
    public void onPlaySuccess() {
        // Order matters here, because prev must read actual before actual is overwritten with
        // next.
        actualStatus.setPrevUri(actualStatus.getActualUri());
        actualStatus.setActualUri(actualStatus.getNextUri());
        Log.d(getClass().getName(), "PLAY OK");
        actualStatus.setInPlay(true);
        upnpInstance.isForceStopped = false;

        if (songPlaylistPosition != -1) { // Se si tratta di una playlist
            ASeek as = new ASeek(upnpInstance, this.service, Integer.toString(songPlaylistPosition));
            upnpInstance.getUpnpService().getControlPoint().execute(as);
        }
    }

}
