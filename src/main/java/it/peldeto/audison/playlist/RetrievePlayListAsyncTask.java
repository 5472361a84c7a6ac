/*
 * Loads the device's playlists in the background and hands them to a PlayListVisualizator held
 * weakly, so a closed dialog can still be collected. doInBackground casts the visualizator to
 * DialogFragment, so the object passed in must be one, and stores the list in a field. The
 * ContentItem list it returns is always empty. onPostExecute calls playListcallBack on the UI
 * thread only if the visualizator and the list both still exist.
 */
package it.peldeto.audison.playlist;

import android.os.AsyncTask;
import android.support.v4.app.DialogFragment;

import com.lanvalia.activity.ContentItem;
import com.lanvalia.mediaserver.ContentNode;
import com.lanvalia.mediaserver.ContentTree;

import it.peldeto.audison.interfaces.PlayListVisualizator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;

public class RetrievePlayListAsyncTask extends AsyncTask<Object, Object, List<ContentItem>>
{

    /**
     * Written on the background thread and read in onPostExecute; it stays null when the dialog is
     * gone.
     */
    private List<PlayListBean> retrievePlayList;

    private WeakReference<PlayListVisualizator> dialogRef;

    public RetrievePlayListAsyncTask(WeakReference<PlayListVisualizator> dialogRef)
    {
        this.dialogRef = dialogRef;
    }

    @Override
    protected List<ContentItem> doInBackground(Object... params)
    {
        List<ContentItem> res = new ArrayList<ContentItem>();

        // PlayList Retrieving, unless the dialog is gone or detached.
        DialogFragment dialog = DialogFragment.class.cast(dialogRef.get());
        // A detached fragment has no activity, so returning here avoids passing null to
        // retrievePlayList.
        if (dialog == null || dialog.getActivity() == null)
        {
            return res;
        }
        retrievePlayList =
            PlayListUtility.retrievePlayList(dialog.getActivity());

        return res;
    }

    @Override
    protected void onPostExecute(List<ContentItem> result)
    {
        super.onPostExecute(result);

        PlayListVisualizator playListVisualizator = dialogRef.get();

        // onPostExecute runs after doInBackground has finished, so the field is already set here,
        // unless the dialog was gone.
        if (playListVisualizator != null && retrievePlayList != null)
        {
            // The list returned by the callback is ignored.
            playListVisualizator.playListcallBack(retrievePlayList);
        }

    }

    private static Container createContainer(String key, Container containerToAdd, ContentNode contentNode,
        List<ContentItem> extractedItems)
    {
        Container container = null;
        if (!extractedItems.contains(key))
        {

            container =
                new Container(key, containerToAdd, key, "GNaP MediaServer", new DIDLObject.Class("object.container"),
                    0);

            if (container != null)
            {
                contentNode.getContainer().addContainer(container);
                contentNode.getContainer().setChildCount(contentNode.getContainer().getChildCount() + 1);

                ContentNode containerNode = new ContentNode(key, container);
                ContentTree.addNode(key, containerNode);
            }
        }
        else
        {
            // get already created container
            for (Container c : containerToAdd.getContainers())
            {
                if (c.getTitle().equals(key))
                {
                    container = c;
                }
            }
        }

        return container;
    }

}
