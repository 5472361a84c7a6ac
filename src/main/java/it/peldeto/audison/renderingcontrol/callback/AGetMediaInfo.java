/*
 * Handles the renderer's reply to a media-info query. It takes the URI the renderer reports as
 * current, derives a song name from it and looks that name up in the queue. When a match exists,
 * it records the item and the value of its first resource as the application's current track, then
 * passes the item to the player fragment. Failures are ignored.
 */
package it.peldeto.audison.renderingcontrol.callback;

import com.lanvalia.activity.ContentItem;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.fragments.PlayerFragment;
import it.peldeto.audison.utils.Utility;

import org.teleal.cling.model.action.ActionInvocation;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.avtransport.callback.GetMediaInfo;
import org.teleal.cling.support.model.MediaInfo;

/**
 *         This code represents the Callback for the GetMediaInfo Action.
 */
public class AGetMediaInfo extends GetMediaInfo {

    /**
     * Fragment that displays the track. When it is null, received still looks the name up but
     * changes no shared state.
     */
    private PlayerFragment pf;

    public AGetMediaInfo(Service service, PlayerFragment pf) {
        super(service);
        this.pf = pf;
    }

    public void received(ActionInvocation invocation, MediaInfo mediaInfo) {
        String currentURI = mediaInfo.getCurrentURI();
        String name = Utility.getSongNameFromURI(currentURI);
        
        if (name != null) {
        	ContentItem ci = Utility.searchItemFromNameFromQueue(name);
        	// Both checks guard the whole update, so the current item, the actual URI and the
        	// fragment display change together or not at all.
        	if(pf != null && ci != null) {
                AudisonApplication.getUpnpInstance().setCurrentContentItem(ci);
                String path = ci.getItem().getFirstResource().getValue();
                AudisonApplication
                        .getUpnpInstance()
                        .getActualStatus()
                        .setActualUri(path);

                pf.setInfo(ci);
            }
        }
        
    }

    @Override
    public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
    }

}
