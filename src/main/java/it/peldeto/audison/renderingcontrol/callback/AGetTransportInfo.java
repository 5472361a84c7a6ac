/*
 * Chooses the next AVTransport step from the renderer's current transport state, starting a play
 * sequence driven by broadcast launches. A stopped renderer, or one with no media, is given the
 * status's next URI with PLAY queued after it. A playing or paused renderer gets a stop with
 * SET_AV_URI queued, but only when the requested next action is PLAY. Any other state triggers a
 * plain play. The playlist position is passed unchanged into every step it launches.
 */
package it.peldeto.audison.renderingcontrol.callback;

import android.util.Log;

import it.peldeto.audison.AudisonBroadcastReceiver;
import it.peldeto.audison.renderingcontrol.callback.interfaces.KnowerStateInterface;
import it.peldeto.audison.utils.AConstants;
import it.peldeto.audison.utils.UpnpControlSingleton;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.support.avtransport.callback.GetTransportInfo;
import org.teleal.cling.support.model.TransportInfo;
import org.teleal.cling.support.model.TransportState;

/**
 *
 * This code represents the Callback for the GetTransportInfo Action.
 */

public class AGetTransportInfo extends GetTransportInfo {

    UpnpControlSingleton upnpInstance;
    AConstants.ACTION nextActionEnum;
    KnowerStateInterface ks;
    private int songPositionForPlaylist;

    public AGetTransportInfo(UpnpControlSingleton upnpInstance, int nextAction, int songPositionForPlaylist) {
        super(upnpInstance.getAvTransportService());
        // nextAction is an ordinal of AConstants.ACTION. A value outside the enum's range throws
        // ArrayIndexOutOfBoundsException here, at construction.
        nextActionEnum = AConstants.ACTION.values()[nextAction];
        this.upnpInstance = upnpInstance;
        this.songPositionForPlaylist = songPositionForPlaylist;
    }

    @Override
    public void received(ActionInvocation actionInvocation, TransportInfo transportInfo) {
        TransportState currentTransportState = transportInfo.getCurrentTransportState();

        switch (currentTransportState) {
            case STOPPED:
                AudisonBroadcastReceiver.launchSetAvTransportUriAction(upnpInstance.getApplicationContext(),
                        upnpInstance.getActualStatus().getNextUri(),
                        AConstants.ACTION.PLAY.ordinal(),
                        songPositionForPlaylist);

                break;
            case PLAYING:
            case PAUSED_PLAYBACK:
                // For any other requested action, a playing or paused renderer is left as it is
                // and nothing further is launched. Comparing ordinals here gives the same result
                // as comparing the enum constants.
                if (nextActionEnum.ordinal() == AConstants.ACTION.PLAY.ordinal()) {
                    AudisonBroadcastReceiver.launchStopAction(upnpInstance.getApplicationContext(),
                            AConstants.ACTION.SET_AV_URI.ordinal(), songPositionForPlaylist);
                }
                break;
            case NO_MEDIA_PRESENT:
                AudisonBroadcastReceiver.launchSetAvTransportUriAction(upnpInstance.getApplicationContext(),
                        upnpInstance.getActualStatus().getNextUri(),
                        AConstants.ACTION.PLAY.ordinal(),
                        songPositionForPlaylist);
                break;
            // Covers the remaining states, such as TRANSITIONING or RECORDING, which go straight
            // to play without setting the URI again.
            default:
                AudisonBroadcastReceiver.launchPlayAction(upnpInstance.getApplicationContext(),
                        songPositionForPlaylist);
        }
    }

    @Override
    public void failure(ActionInvocation actionInvocation, UpnpResponse operation, String defaultMsg) {
        Log.e(getClass().getName(),
                "GetTransportInfo KO Failure UpnpResponse: " + operation + " Descriprion: " + defaultMsg);
    }
}
