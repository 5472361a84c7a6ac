/*
 * Sets the URI the renderer should load, then continues the play sequence according to the
 * requested follow-up action. On success with PLAY, it launches a play broadcast that carries the
 * playlist position; any other follow-up ends the sequence there. Failure is only logged, so the
 * sequence stops and the shared status is left as it was.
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
import org.teleal.cling.support.avtransport.callback.SetAVTransportURI;

/**
 *
 * This code represents the Callback for the AVTransport Action.
 */

public class ASetAVTransport extends SetAVTransportURI {


    private Status actualStatus;
    private Service service;
    private String uri;
    private int nextAction;
    private UpnpControlSingleton upnpInstance;
    private int songPlaylistPosition;

    /**
     * Single-item form. The playlist position is fixed at -1, the same value APlay treats as "no
     * seek".
     */
    public ASetAVTransport(UpnpControlSingleton upnpInstance, String allPath, int nextAction) {
        super(upnpInstance.getAvTransportService(), allPath);
        this.upnpInstance = upnpInstance;

        this.actualStatus = upnpInstance.getActualStatus();
        this.nextAction = nextAction;
        this.uri = allPath;
        this.service = upnpInstance.getAvTransportService();
        songPlaylistPosition = -1;
    }

    /**
     * Playlist form. songPlaylistPosition is passed on with the play broadcast.
     */
    public ASetAVTransport(UpnpControlSingleton upnpInstance, String allPath, int nextAction, int songPlaylistPosition) {
        super(upnpInstance.getAvTransportService(), allPath);
        this.upnpInstance = upnpInstance;

        this.actualStatus = upnpInstance.getActualStatus();
        this.nextAction = nextAction;
        this.uri = allPath;
        this.service = upnpInstance.getAvTransportService();
        this.songPlaylistPosition = songPlaylistPosition;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        Log.e(getClass().getName(),
                "SetAVTransport KO Failure UpnpResponse: " + operation + " Descriprion: " + defaultMsg);
    }

    @Override
    public void success(ActionInvocation actionInvocation) {
        Log.d(getClass().getName(), "SetAVTransport OK ");
        super.success(actionInvocation);
        // nextAction is an ACTION ordinal that is converted only on success, so an out-of-range
        // value throws here rather than in the constructor.
        AConstants.ACTION nextActionEnum = AConstants.ACTION.values()[nextAction];

        // Only PLAY is handled; SET_AV_URI or any other action passes through with nothing
        // launched.
        switch (nextActionEnum) {
            case PLAY: {
                Log.d(getClass().getName(), "From setAvTransport to play");
                AudisonBroadcastReceiver.launchPlayAction(upnpInstance.getApplicationContext(),
                        songPlaylistPosition);
                break;
            }
        }
    }
}
