/*
 * Runs the explorer against the remote ContentDirectory service from UpnpControlSingleton. The
 * instance is retained, and its arguments carry the external section number. onActivityCreated
 * sets the service and root before the parent starts the first browse, and onResume re-reads the
 * service and browses the root again whenever the adapter holds no items.
 */
package it.peldeto.audison.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.lanvalia.activity.ContentItem;

import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.utils.AConstants;

import java.util.List;

public class ExternalFragment extends ExplorerFragment {


    public ExternalFragment() {

    }

    public static ExternalFragment newInstance() {
        ExternalFragment df = new ExternalFragment();
        Bundle extra = new Bundle();
        extra.putInt("external", AConstants.EXTERNAL_SECTION_NUMBER);
        df.setArguments(extra);
        return df;
    }


    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof AudisonActivity)
            this.srcActivity = (AudisonActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Both must be set before super, which browses rootContainer at once.
        contentDirectoryService = upnpSingleton.getRemoteContentDirectoryService();
        rootContainer = createRootContainer(contentDirectoryService);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The service may have changed while the fragment was paused, so it is fetched again.
        contentDirectoryService = upnpSingleton.getRemoteContentDirectoryService();
        List<ContentItem> listItems = myAdapter.getListItems();
        System.out.println(containerList);

        // An existing listing is kept, so returning to this screen does not reset the current
        // level.
        if ((listItems == null || listItems.isEmpty())) {
            browseFirstDirectory();
        }
    }

}
