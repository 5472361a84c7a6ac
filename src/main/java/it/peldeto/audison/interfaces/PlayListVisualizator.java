/*
 * Declares a callback that receives a list of PlayListBean and returns a list of the same type.
 */
package it.peldeto.audison.interfaces;

import it.peldeto.audison.playlist.PlayListBean;

import java.util.List;

public interface PlayListVisualizator
{

    public  List<PlayListBean> playListcallBack(final List<PlayListBean> playList);

}
