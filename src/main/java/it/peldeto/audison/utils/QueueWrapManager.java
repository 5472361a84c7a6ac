package it.peldeto.audison.utils;

import com.lanvalia.activity.ContentItem;
import com.lanvalia.util.MusicQueueManager;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class wraps the MusicQueueManager class of WireMediaServer library and provides some
 * useful methods allowing AndroidBit1is to work
 * <p/>
 * NOTE: several methods may return null ContentItem objects, so callers have to check
 * whether the returned one is null
 */
public class QueueWrapManager {

    /**
     * Shared by all callers. setMusicQueue does not reset it, so it can point past the end of a
     * shorter queue.
     */
    private static int actualPosition;

    /**
     * It returns => "item in actual position" of the MusicQueue (last played item on the playback device)
     *
     * @return ContentItem object
     */
    public static ContentItem getActualSong() {
        // Throws IndexOutOfBoundsException if the queue is empty or actualPosition is outside it.
        return getMusicQueue().get(actualPosition);
    }

    /**
     * It returns the next song on the Music queue.
     *
     * @return ContentItem object or null IF no next object excists
     */
    public static ContentItem next(ContentItem actualCi) {
        ContentItem res = null;

        // A null item gives index 0. An item not in the queue gives -1 + 1 = 0, so both return the
        // first song.
        int pos = 0;
        if (actualCi != null) {
            pos = getPosOfItem(actualCi) + 1;
        }
        if (pos < getMusicQueue().size() && pos >= 0) res = getMusicQueue().get(pos);
        return res;
    }

    /**
     * This will return a (semi)random song, but checking that it isn't equal to the same as the
     * actual position
     *
     * @return a randomly picked ContentItem for randomnized playlist
     */
    public static ContentItem nextRandom() {
        ArrayList<ContentItem> musicQueue = getMusicQueue();
        // with a single item no other position can be picked
        if (musicQueue.size() <= 1) {
            return musicQueue.isEmpty() ? null : musicQueue.get(0);
        }
        int randItemPos;
        // Ends because a queue of two or more always has another index. An out-of-range
        // actualPosition accepts the first draw.
        do {
            randItemPos = randInt(0, musicQueue.size() - 1);
        } while (randItemPos == actualPosition);
        return musicQueue.get(randItemPos);
    }

    /**
     * This will let pick the song preceding the one requested
     *
     * @param actualCi
     * @return the preceding ContentItem
     */
    public static ContentItem prev(ContentItem actualCi) {
        ContentItem res = null;

        // A null item gives index 0 (the first song). The first item gives -1, and an absent item
        // gives -2; both return null.
        int pos = 0;
        if (actualCi != null) {
            pos = getPosOfItem(actualCi) - 1;
        }
        if (pos < getMusicQueue().size() && pos >= 0) res = getMusicQueue().get(pos);
        return res;
    }

    /**
     * Utility method returning the position of an item in the queue
     *
     * @param ci to search in the queue
     * @return the position of the parameter ContentItem
     */
    public static int getPosOfItem(ContentItem ci) {
        int res = -1;
        try {
            // indexOf matches with equals and gives -1 when the item is absent.
            res = getMusicQueue().indexOf(ci);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Sets the item as actual position
     *
     * @param ci ContentItem wanted as actual
     * @return the position of the ContentItem setted
     */
    public static int setActualItem(ContentItem ci) {
        actualPosition = 0;
        try {
            actualPosition = getMusicQueue().indexOf(ci);
            // An absent item falls back to 0 rather than -1, so getActualSong stays in range for a
            // non-empty queue.
            if (actualPosition < 0) actualPosition = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actualPosition;
    }

    public static int getActualPos() {
        return actualPosition;
    }

    /**
     * No range check; getActualSong fails later if the value is outside the queue.
     */
    public static void setActualPos(int actualPos) {
        QueueWrapManager.actualPosition = actualPos;
    }

    /**
     * Convenient method to get a randint of specified border lines
     *
     * @param min integer lower border to search
     * @param max integer upper border to search
     * @return a random number between min and max
     */
    public static int randInt(int min, int max) {

        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }

    public static ArrayList<ContentItem> getMusicQueue() {
        return MusicQueueManager.getMusicQueue();
    }

    public static void setMusicQueue(ArrayList<ContentItem> musicQueue) {
        MusicQueueManager.setMusicQueue(musicQueue);
    }
}
