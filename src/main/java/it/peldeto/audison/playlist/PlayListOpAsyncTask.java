/*
 * Runs one playlist edit off the UI thread through PlayListUtility and reports the outcome as a
 * toast. The constructor fixes the operation and its ids. doInBackground writes a string outcome
 * into res, and onPostExecute reads res, not its result parameter, to pick the message. ADD_ITEM
 * keeps the inserted URI, REMOVE_ITEM the removed-row count and REMOVE_PLAYLIST the delete result.
 * ADD_PLAYLIST has no case, so res stays null and the error message is shown.
 */
package it.peldeto.audison.playlist;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import it.peldeto.audison.R;
import it.peldeto.audison.managers.ToastManager;

import java.lang.ref.WeakReference;

public class PlayListOpAsyncTask extends AsyncTask<Object, Object, Object>
{
    public enum PLAYLIST_OPERATION_TYPE
    {
        ADD_ITEM, REMOVE_ITEM, ADD_PLAYLIST, REMOVE_PLAYLIST
    }

    private String res;

    private PLAYLIST_OPERATION_TYPE opType;

    private ContentResolver resolver;

    private long playListId;

    private int audioId;

    /**
     * Held weakly so the task does not keep a finished activity alive.
     */
    private WeakReference<FragmentActivity> activityRef;

    public PlayListOpAsyncTask(ContentResolver resolver, long playListId, int audioId,
        WeakReference<FragmentActivity> activityRef, PLAYLIST_OPERATION_TYPE type)
    {
        this.resolver = resolver;
        this.playListId = playListId;
        this.audioId = audioId;
        this.activityRef = activityRef;
        opType = type;
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        switch (opType)
        {
        case ADD_ITEM:
        {
            // ADD ITEM
            Uri uri = PlayListUtility.addToPlaylist(resolver, audioId, playListId);
            if (uri != null)
            {
                // A null URI from a failed insert leaves res null, which onPostExecute reports as
                // an error.
                res = uri.toString();
            }
            break;
        }

        case REMOVE_ITEM:
        {
            // Uses the activity's resolver, not the stored one, so the activity must still exist
            // when this runs; a count of "0" is reported as success, since only "-1" marks
            // failure.
            res = "" + PlayListUtility.removeFromPlaylist(activityRef.get().getContentResolver(), audioId, playListId);
            break;
        }

        // TODO implementare IL resto!!!
        case REMOVE_PLAYLIST:
        {

            res = "-1";
            // The playlist is deleted through the activity, which must still exist at this point.
            res = "" + PlayListUtility.removePlayList(activityRef.get(), playListId);
            break;
        }

        default:
        {
            break;

        }
        }

        // The returned value only reaches super.onPostExecute; the outcome travels through res.
        return params;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        String msg = null;
        // The activity may be gone by now; then no toast is shown.
        if (activityRef.get() == null)
        {
            return;
        }
        // null or the failure marker "-1" selects errore1; any other result selects successo1.
        if ((res != null) && (!res.equals("-1")))
        {
            msg = activityRef.get().getString(R.string.successo1);
        }
        else
        {
            msg = activityRef.get().getString(R.string.errore1);
        }
        ToastManager.showToast(activityRef.get(), msg);
        super.onPostExecute(result);

    }

    /**
     * @return the opType
     */
    public PLAYLIST_OPERATION_TYPE getOpType()
    {
        return opType;
    }

    /**
     * @param opType
     *            the opType to set
     */
    public void setOpType(PLAYLIST_OPERATION_TYPE opType)
    {
        // Takes effect only if it is called before doInBackground reads opType.
        this.opType = opType;
    }


}
