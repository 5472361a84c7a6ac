package com.lanvalia.util;

import android.content.Context;

import com.lanvalia.activity.ContentItem;
import com.lanvalia.m3u.M3UFileGenerator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicQueueManager {

    private static ArrayList<ContentItem> musicQueue = new ArrayList<ContentItem>();
    private static int actualPosition = 0;
    public static boolean isMixedSongList = false;

    public static void initialize(){
        empty();
    }

    public static void empty(){
        musicQueue = new ArrayList<ContentItem>();
        actualPosition = 0;
    }

    public static void addItem(ContentItem ci){
        musicQueue.add(ci);
        Collections.sort(musicQueue, ci);
    }

    public ArrayList<ContentItem> getQueue() {
        return musicQueue;
    }

    /***
     * Add all items in the specified list to the queue and write them to an M3U file.
     * @param ctx
     * @param ciList
     * @param actual_pos position in selection
     */
    public static void addAllItem(Context ctx, List<ContentItem> ciList, int actual_pos){
        actualPosition = actual_pos;

        // Only items are queued, as the renderer numbers only tracks: the position counts the
        // items before the chosen one.
        for (int i = 0; i < ciList.size(); i++) {
            if (!ciList.get(i).isContainer())
                musicQueue.add(ciList.get(i));
            else if (i < actual_pos)
                actualPosition--;
        }
        isMixedSongList = isMixedContainer();
        M3UFileGenerator m3ufg = new M3UFileGenerator(ctx);
        m3ufg.generateM3UFile(ciList);
    }


    /***
     * Return true if the queue contains both WAV files and files of any other type. False otherwise
     * @return isMixed
     */
    public static boolean isMixedContainer() {

        boolean hasWav = false;
        boolean hasOther = false;
        for (ContentItem ci : musicQueue)
        {
            // An item without a resource has no path; addAllItem queues no containers.
            String path = ci.getItem().getFirstResource() == null ? null : ci.getItem().getFirstResource().getValue();
            if (path != null) {
                if(M3UFileGenerator.getExtensionFromUri(path).equals("wav"))
                    hasWav = true;
                else
                    hasOther = true;
            }
        }

        return (hasWav && hasOther);
    }


    public static int getActualPosition() {
        return actualPosition;
    }

    public static void setActualPosition(int actualPosition) {
        MusicQueueManager.actualPosition = actualPosition;
    }

    public static ArrayList<ContentItem> getMusicQueue() {
        return musicQueue;
    }

    public static void setMusicQueue(ArrayList<ContentItem> musicQueue) {
        MusicQueueManager.musicQueue = musicQueue;
    }

}
