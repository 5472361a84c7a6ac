/*
 * Lets a browse callback report its Browse status back to whoever started it.
 */
package com.lanvalia.interfaces;

import org.teleal.cling.support.contentdirectory.callback.Browse;

public interface ContentBrowseActionCallbackCaller {

	void setStatus(Browse.Status status);

}
