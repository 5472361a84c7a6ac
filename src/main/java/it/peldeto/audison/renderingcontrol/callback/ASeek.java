/*
 * Seeks the renderer to a track number in its current playlist, using TRACK_NR mode. On success
 * the numeric target becomes the queue's actual position. On failure the play error handling in
 * APlay is applied, with the target as the playlist position.
 */
package it.peldeto.audison.renderingcontrol.callback;

import android.util.Log;

import com.lanvalia.util.MusicQueueManager;

import it.peldeto.audison.utils.UpnpControlSingleton;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.RemoteService;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.Seek;
import org.teleal.cling.support.model.SeekMode;

/**
 * This code represents the Callback for the Seek Action and it is used in the case of playlist.
 */

public class ASeek extends Seek {

    /**
     * Track number as text, as the Seek action takes it. The two constructors differ only in the
     * service type they accept.
     */
    String target = "0";
    private UpnpControlSingleton upnpInstance;

    public ASeek(UpnpControlSingleton upnpInstance, RemoteService service, String target) {
        super(service, SeekMode.TRACK_NR, target);

        this.upnpInstance = upnpInstance;
        this.target = target;
    }

    public ASeek(UpnpControlSingleton upnpInstance, Service service, String target) {
        super(service, SeekMode.TRACK_NR, target);

        this.target = target;
        this.upnpInstance = upnpInstance;
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        Log.e(getClass().getName(),
                "Prev KO Failure UpnpResponse: " + operation + " Descriprion: " + defaultMsg);

        // The target is parsed here without a guard, so a non-numeric target throws
        // NumberFormatException from this callback.
        APlay.onPlayError(invocation, operation, defaultMsg, upnpInstance.getActualStatus(), upnpInstance, Integer.valueOf(target));
    }

    @Override
    public void success(ActionInvocation actionInvocation) {
        super.success(actionInvocation);

        Log.d(getClass().getName(), "Seek OK");
        try {
            // A parse failure is logged and leaves the queue position unchanged.
            int seekPos = Integer.parseInt(target);
            MusicQueueManager.setActualPosition(seekPos);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Errore nel parsing della posizione");
        }
    }

}
