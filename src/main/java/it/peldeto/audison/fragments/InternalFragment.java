/*
 * Runs the explorer against the local ContentDirectory service from UpnpControlSingleton. The
 * instance is retained, and its arguments carry the internal section number. The root and service
 * are set before the parent's first browse, and onResume refreshes the service and reloads the
 * root only when the adapter holds no items.
 */
package it.peldeto.audison.fragments;

import android.os.Bundle;

import com.lanvalia.activity.ContentItem;

import it.peldeto.audison.utils.AConstants;

import java.util.List;

public class InternalFragment extends ExplorerFragment {


    public InternalFragment() {

    }

    public static InternalFragment newInstance() {
        InternalFragment internalF = new InternalFragment();
        Bundle extra = new Bundle();
        extra.putInt("internal", AConstants.INTERNAL_SECTION_NUMBER);
        internalF.setArguments(extra);
        return internalF;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Assigned before super.onActivityCreated, which browses the root right away.
        rootContainer = createRootContainer(upnpSingleton.getLocalContentDirectoryService());
        contentDirectoryService = upnpSingleton.getLocalContentDirectoryService();
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        contentDirectoryService = upnpSingleton.getLocalContentDirectoryService();
        List<ContentItem> listItems = myAdapter.getListItems();
        System.out.println(containerList);
        // A null or empty list means nothing has loaded yet, so the root is browsed again;
        // otherwise the current level stays.
        if ((listItems == null || listItems.isEmpty())) {
            browseFirstDirectory();
        }

    }

}
