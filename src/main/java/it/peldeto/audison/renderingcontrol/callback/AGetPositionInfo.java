/*
 * Handles the renderer's reply to a position-info query. The renderer's one-based track number
 * becomes a zero-based queue index, and the queue item at that index is looked up. When both the
 * fragment and the item exist, it updates the queue position, the current item and the actual URI,
 * then refreshes the fragment on the UI thread. Failures are only logged.
 */
package it.peldeto.audison.renderingcontrol.callback;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.lanvalia.activity.ContentItem;
import com.lanvalia.util.MusicQueueManager;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.fragments.PlayerFragment;
import it.peldeto.audison.utils.Utility;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.model.types.UnsignedIntegerFourBytes;
import org.teleal.cling.support.avtransport.callback.GetPositionInfo;
import org.teleal.cling.support.model.PositionInfo;

/**
 *
 * This code represents the Callback for the GetPositionInfo Action.
 */

public class AGetPositionInfo extends GetPositionInfo {

	private PlayerFragment pf;

	/**
	 * This constructor always queries AVTransport instance 0. The two-argument constructor leaves
	 * pf null, so received then updates nothing.
	 */
	public AGetPositionInfo(Service service, PlayerFragment pf){
		this(new UnsignedIntegerFourBytes(0L), service);
		this.pf = pf;
	}
	
    public AGetPositionInfo(UnsignedIntegerFourBytes instanceId, Service service) {
        super(instanceId, service);    
    }

    @Override
    public void received(ActionInvocation actionInvocation, final PositionInfo positionInfo) {

        UnsignedIntegerFourBytes track = positionInfo.getTrack();
        // Track 1 maps to queue index 0, and a reported track of 0 gives -1.
        int pos = track.getValue().intValue() - 1;
    	
        final ContentItem ci = Utility.searchItemFromNameFromQueue(pos);
        
		if(pf != null && ci != null){
			MusicQueueManager.setActualPosition(pos);
            AudisonApplication.getUpnpInstance().setCurrentContentItem(ci);
	        String path = ci.getItem().getFirstResource().getValue();
	        AudisonApplication
	                .getUpnpInstance()
	                .getActualStatus()
	                .setActualUri(path);

			FragmentActivity fa = pf.getActivity();
			if (fa != null) {
				// setInfo is posted to the UI thread, and any exception it throws is logged rather
				// than propagated. With no activity attached, the shared state is still updated
				// but nothing is shown.
				fa.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							pf.setInfo(ci);
						} catch (Exception e) {
							Log.e(AGetPositionInfo.class.getSimpleName(),
									"Errore nel GetPositionInfo", e);
						}
					}
				});
			}
		}

    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
        Log.e(getClass().getName(),
                "GetPositionInfo KO Failure UpnpResponse: " + operation + " Descriprion: " + defaultMsg);
    }
    
	
}
