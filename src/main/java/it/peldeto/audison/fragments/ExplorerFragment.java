/*
 * Shows a UPnP ContentDirectory as a list: tapping a container opens it, and tapping an item plays
 * it. onCreateView builds the adapter and listeners, then onActivityCreated starts
 * browseFirstDirectory on rootContainer through a ContentBrowseActionCallback, which fills
 * myAdapter and reports progress back through setStatus. Entering a container pushes it on
 * containerList, and canExit pops that stack to walk back up. Subclasses must set
 * contentDirectoryService and rootContainer before calling super.onActivityCreated. The static
 * CURRENT_TYPE is shared by every instance and decides the menu items shown and the mode passed to
 * the playlist dialog.
 */
package it.peldeto.audison.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lanvalia.activity.ContentItem;
import com.lanvalia.adapters.ListaBraniAdapter;
import com.lanvalia.interfaces.ContentBrowseActionCallbackCaller;
import com.lanvalia.m3u.M3UFileGenerator;
import com.lanvalia.util.MusicQueueManager;

import it.peldeto.audison.AudisonApplication;
import it.peldeto.audison.R;
import it.peldeto.audison.activities.AudisonActivity;
import it.peldeto.audison.bean.Status;
import it.peldeto.audison.dialogs.PlayListDialogFragment;
import it.peldeto.audison.interfaces.NavigatorInterface;
import it.peldeto.audison.managers.ToastManager;
import it.peldeto.audison.utils.AConstants;
import it.peldeto.audison.utils.UpnpControlSingleton;
import it.peldeto.audison.utils.Utility;

import java.util.ArrayList;

import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.contentdirectory.callback.Browse;
import org.teleal.cling.support.contentdirectory.ui.ContentBrowseActionCallback;
import org.teleal.cling.support.model.container.Container;

public class ExplorerFragment extends Fragment implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, NavigatorInterface, ContentBrowseActionCallbackCaller {


    public static final String CONTAINER_TYPE = "container_type";

    public static final String PLAYLIST_CONTAINER_TYPE = "playlist";

    public static final String PLAYLIST_ITEM_TYPE = "playlist_item_type";
    /**
     * Static, so a navigation in one explorer instance changes the mode seen by all of them; it is
     * set when a container is entered or left.
     */
    protected static String CURRENT_TYPE = CONTAINER_TYPE;
    protected AudisonActivity srcActivity;
    protected Service contentDirectoryService;
    protected ListView contentListView;
    protected Button bt_test;
    protected View v;
    /**
     * Stays null unless a subclass assigns it; browseFirstDirectory passes it as the container to
     * browse.
     */
    protected Container rootContainer;
    protected UpnpControlSingleton upnpSingleton;
    protected ListaBraniAdapter myAdapter;
    /**
     * Stack of the containers entered, deepest last. browse pushes onto it, while canExit and
     * browseFirstDirectory pop from it.
     */
    protected ArrayList<ContentItem> containerList;
    private View loaderView;
    private DisplayMetrics metrics;

    @Override
    public void onAttach(Activity activity) {
        // srcActivity stays null when the host is not an AudisonActivity.
        if (activity instanceof AudisonActivity)
            this.srcActivity = (AudisonActivity) activity;

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.main_fragment, null);
        bt_test = (Button) v.findViewById(R.id.bt_test);
        bt_test.setOnClickListener(new TestClickListener());
        // The test button is always hidden, so its empty listener never fires.
        bt_test.setVisibility(View.GONE);
        upnpSingleton = UpnpControlSingleton.getInstance(getActivity());
        contentListView = (ListView) v.findViewById(R.id.contentList);
        metrics = new DisplayMetrics();
        // Screen metrics of the default display are read before the adapter is built, because the
        // adapter takes them in its constructor.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        myAdapter = new ListaBraniAdapter(getActivity(), R.layout.row_brani, metrics);
        contentListView.setAdapter(myAdapter);
        contentListView.setOnItemClickListener(this);
        contentListView.setOnItemLongClickListener(this);
        // init looks up loaderView inside v, so it must run after the inflate above. It also
        // resets containerList on each view creation.
        init();
        return v;
    }

    /**
     * Browse status can arrive off the UI thread, so the visibility change is posted to it. This
     * does nothing until init has found loaderView, or once the fragment is detached.
     */
    public void setLoadingStatus() {
        if (loaderView != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loaderView.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Unlike the loading and OK cases, this does not need loaderView. It installs the layout's
     * android.R.id.empty view as the list's empty view, so the list shows it when the adapter has
     * no rows, and it hides the loader if one exists.
     */
    public void setEmptyStatus() {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View emptyView = v.findViewById(android.R.id.empty);
                if (contentListView != null && emptyView != null) {
                    contentListView.setEmptyView(emptyView);
                    if (loaderView != null)
                        loaderView.setVisibility(View.GONE);
                }

            }
        });


    }

    public void setOkStatus() {
        if (loaderView != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loaderView.setVisibility(View.GONE);

                }
            });

        }


    }

    /**
     * Maps each browse status to a loader state; any other status is ignored.
     */
    @Override
    public void setStatus(Browse.Status status) {
        if (status == Browse.Status.LOADING) {
            setLoadingStatus();
        } else if (status == Browse.Status.NO_CONTENT) {
            setEmptyStatus();
        } else if (status == Browse.Status.OK) {
            setOkStatus();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first browse starts here, so the subclass fields must be ready by this point.
        browseFirstDirectory();

    }

    /**
     * "0" is the ContentDirectory root object id. The title is set only when a service is given.
     */
    protected Container createRootContainer(Service service) {
        Container rootContainer = new Container();
        rootContainer.setId("0");

        if (service != null) {
            rootContainer.setTitle("Content Directory on " +
                    service.getDevice().getDisplayString());
        }


        return rootContainer;
    }


    private void init() {
        containerList = new ArrayList<ContentItem>();
        loaderView = v.findViewById(R.id.pb_main_fragment_loadingstatus);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Inflates item_menu through srcActivity, which is non-null only when onAttach got an
        // AudisonActivity.
        srcActivity.getMenuInflater().inflate(R.menu.item_menu, menu);

        // which item in the list has been long pressed
        final View targetView = ((AdapterView.AdapterContextMenuInfo) menuInfo).targetView;
        final int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        super.onPrepareOptionsMenu(menu);
        refreshOptionMenu(menu);
    }

    /**
     * Playlist mode shows play_remove and hides play_add, while container mode does the opposite;
     * any other value leaves both items as they were.
     */
    private void refreshOptionMenu(Menu menu) {
        if (CURRENT_TYPE.equals(PLAYLIST_CONTAINER_TYPE)) {
            menu.findItem(R.id.play_remove).setVisible(true);
            menu.findItem(R.id.play_add).setVisible(false);
        } else if (CURRENT_TYPE.equals(CONTAINER_TYPE)) {
            menu.findItem(R.id.play_remove).setVisible(false);
            menu.findItem(R.id.play_add).setVisible(true);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Only play_add is handled. The row is found by the menu info's position in the adapter of
        // contentList, and the dialog opens in the current mode.
        switch (item.getItemId()) {
            case R.id.play_add:
                final AdapterView.AdapterContextMenuInfo info =
                        (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // get the info on which item was selected
                final View view = info.targetView;
                final int position = info.position;

                if (view != null) {
                    ListView lv = (ListView) getView().findViewById(R.id.contentList);
                    if (lv != null) {
                        try {
                            Object listItem = lv.getAdapter().getItem(position);
                            if (listItem instanceof ContentItem) {
                                ContentItem ci = (ContentItem) listItem;
                                PlayListDialogFragment.showEditDialog(getActivity(), ci, CURRENT_TYPE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
        }
        // Whatever the item, the result comes from the superclass, so handling play_add does not
        // consume the event.
        return super.onContextItemSelected(item);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.contentList:

                ContentItem content = myAdapter.getItem(position);


                // Entering a container whose id is "playlist", ignoring case, switches to playlist
                // mode. Any other container switches back to container mode.
                if (content.isContainer()) {
                    if (content.getContent().getId().equalsIgnoreCase(PLAYLIST_CONTAINER_TYPE)) {
                        CURRENT_TYPE = PLAYLIST_CONTAINER_TYPE;
                    } else {
                        CURRENT_TYPE = CONTAINER_TYPE;
                    }

                    browse(content);

                } else {

                    // Without an AV transport service nothing is queued or played, and only a
                    // toast appears.
                    if (upnpSingleton.getAvTransportService() != null) {
                        String path = content.getItem().getFirstResource().getValue();

                        Log.d("INDIRIZZO RISORSA", "---------------->" + path);

                        if (path != null) {
                            AConstants.AUDIO_COMPATBILITY comp = Utility.getExtensionFromUri(path);
                            if (comp == AConstants.AUDIO_COMPATBILITY.pcm) {
                                // String.replace changes every ".pcm" in the URI, not only the
                                // extension, and the support check below sees the changed path.
                                path = path.replace(".pcm", ".wav");
                            }
                        }

                        //RIEMPIO LA QUEUE
                        MusicQueueManager.empty();
                        // The queue is rebuilt from the adapter's whole list at the tapped
                        // position before the support check, so it is refilled even when the file
                        // is then rejected.
                        MusicQueueManager.addAllItem(getActivity(), myAdapter.getListItems(), position);
                        if (Utility.isAudioSupported(path)) {
                            // Track numbers start at 1: queue position 0 is track 1.
                            int numeroTraccia = MusicQueueManager.getActualPosition() + 1;
                            // This sets the shared play mode from the queue's mixed flag, so it
                            // must run before the mode test on the next line. For example, a mixed
                            // list forces SINGLE mode, and the track then plays by its path alone.
                            manageMixedContainer();
                            // Continuous play needs all three conditions: CONTINOUS mode, an
                            // existing M3U file and more than one row in the list. If any one
                            // fails, the single path is played instead.
                            if (upnpSingleton.getActualStatus().current_mode == Status.PLAY_MODE.CONTINOUS.ordinal() && new M3UFileGenerator(getActivity()).getFileM3U().exists() && myAdapter.getListItems().size() != 1) {
                                upnpSingleton.playContinueQueue(content, numeroTraccia, srcActivity);
                            } else {
                                upnpSingleton.play(content, path, srcActivity);
                            }

                            if (srcActivity != null)
                                srcActivity.goToPlayer();

                        } else
                            ToastManager.showToast(srcActivity,
                                    getActivity().getString(R.string.file_extension_is_not_compatible));
                    } else {
                        ToastManager.showToast(getActivity(),
                                getActivity().getString(R.string.il_servizio_non_disponibile));
                    }
                }
                break;


        }
    }

    /**
     * Writes into the shared status object, so the mode chosen here holds beyond this fragment. A
     * mixed list also shows a toast.
     */
    private void manageMixedContainer() {
        if (MusicQueueManager.isMixedSongList) {
            upnpSingleton.getActualStatus().current_mode = Status.PLAY_MODE.SINGLE.ordinal();
            ToastManager.showToast(getActivity(), getActivity().getString(R.string.alert_mixed_container));
        } else {
            upnpSingleton.getActualStatus().current_mode = Status.PLAY_MODE.CONTINOUS.ordinal();
        }
    }


    protected void browseFirstDirectory() {
        // With no service set, nothing is browsed and the stack is left as it is.
        if (contentDirectoryService != null) {
            AudisonApplication.getUpnpInstance().getUpnpService().getControlPoint().execute(
                    new ContentBrowseActionCallback(
                            getActivity(),
                            contentDirectoryService,
                            rootContainer,
                            myAdapter,
                            this
                    )
            );

            // When only one container was open, going back to the root empties the stack. This
            // trim happens right after the browse is scheduled and does not wait for its result.
            if (containerList.size() == 1) {
                containerList.remove(containerList.size() - 1);
            }
        }
    }

    /**
     * The container is pushed before its contents load, so the stack already names the level being
     * shown.
     */
    private void browse(ContentItem content) {
        containerList.add(content);
        AudisonApplication.getUpnpInstance().getUpnpService().getControlPoint().execute(
                new ContentBrowseActionCallback(
                        getActivity(),
                        content.getService(),
                        content.getContainer(),
                        myAdapter, this
                )
        );

    }

    /**
     * Returns true only when the stack is empty, and the host can then leave. Stack [A]: ci is
     * null and browseFirstDirectory reloads the root and removes A, so the result is false. Stack
     * [A, B]: ci is A, A is browsed and B is removed, leaving [A], and the result is false.
     */
    @Override
    public boolean canExit() {
        boolean canExit = true;
        if (containerList != null && !containerList.isEmpty()) {
            canExit = false;
            ContentItem ci = takePrecContainer();
            // The level stepped back to sets the mode again, as entering it did.
            CURRENT_TYPE = ci != null && ci.getContent().getId().equalsIgnoreCase(PLAYLIST_CONTAINER_TYPE)
                    ? PLAYLIST_CONTAINER_TYPE : CONTAINER_TYPE;

            if (ci == null) {
                browseFirstDirectory();
            } else {
                //caso root
                if (containerList.size() == 1) {
                    canExit = true;
                } else {
                    AudisonApplication.getUpnpInstance().getUpnpService().getControlPoint().execute(
                            new ContentBrowseActionCallback(
                                    getActivity(),
                                    ci.getService(),
                                    ci.getContainer(),
                                    myAdapter, this
                            )
                    );
                    containerList.remove(containerList.size() - 1);
                }

            }

        }
        return canExit;
    }

    /**
     * Returns the parent of the current level, which is the second-to-last entry, or null when
     * fewer than two levels are open.
     */
    protected ContentItem takePrecContainer() {
        ContentItem ci = null;

        if (containerList.size() >= 2) {

            ci = containerList.get(containerList.size() - 2);
        }

        return ci;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ContentItem) {
            ContentItem cItem = (ContentItem) item;
            // Only non-container rows open the playlist dialog; long presses on containers do
            // nothing here.
            if (!cItem.isContainer()) {
                PlayListDialogFragment.showEditDialog(getActivity(), cItem, CURRENT_TYPE);
            }
        }
        // Returning false leaves the long click unconsumed, so other long-click handling can still
        // run.
        return false;
    }


    private class TestClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

}
