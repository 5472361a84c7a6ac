/*
 * Stops the renderer, then runs a queued follow-up step. On success it marks playback as forcibly
 * stopped and not playing. It then either launches Play or sets the status's next URI with PLAY
 * queued after it; both pass the playlist position on. AGetTransportInfo launches a stop with
 * SET_AV_URI as the next action when the renderer is playing or paused. Failure is only logged.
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
import org.teleal.cling.support.avtransport.callback.Stop;

/**
 *
 * This code represents the Callback for the Stop Action.
 */
public class AStop extends Stop {

    private Status actualStatus;
    private Service service;
    private UpnpControlSingleton upnpInstance;
    private AConstants.ACTION nextActionEnum;
    private int songPositionForPlaylist;

    public AStop(UpnpControlSingleton upnpInstance, int nextAction, int songPositionForPlaylist) {
        super(upnpInstance.getAvTransportService());
        this.actualStatus = upnpInstance.getActualStatus();
        this.service = upnpInstance.getAvTransportService();
        this.upnpInstance = upnpInstance;
        // An out-of-range nextAction throws here, at construction.
        this.nextActionEnum = AConstants.ACTION.values()[nextAction];
        this.songPositionForPlaylist = songPositionForPlaylist;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        Log.e(getClass().getName(),
                "STOP KO Failure UpnpResponse: " + operation + " Descriprion: " + defaultMsg);
        invocation.getFailure().getErrorCode();
    }

    @Override
    public void success(ActionInvocation invocation) {
        super.success(invocation);
        // The forced-stop flag is set before the follow-up is launched; a later successful APlay
        // clears it again.
        upnpInstance.isForceStopped = true;
        Log.d(getClass().getName(), "STOP OK");
        actualStatus.setInPlay(false);

        // Any action other than PLAY or SET_AV_URI ends the sequence after the stop.
        switch (nextActionEnum) {
            case PLAY: {
                Log.d(getClass().getName(), "From stop to play");
                AudisonBroadcastReceiver.launchPlayAction(upnpInstance.getApplicationContext(),
                        songPositionForPlaylist);
                break;
            }
            case SET_AV_URI: {
                Log.d(getClass().getName(), "From stop to setAvTransportURI");
                AudisonBroadcastReceiver.launchSetAvTransportUriAction(upnpInstance.getApplicationContext(),
                        actualStatus.getNextUri(),
                        AConstants.ACTION.PLAY.ordinal(),
                        songPositionForPlaylist);
                break;
            }
        }
    }
}
