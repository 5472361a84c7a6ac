/*
 * Answers ContentDirectory Browse requests from the static ContentTree map. It looks up the node
 * by object id and throws NO_SUCH_OBJECT for an unknown id, then returns the node's child
 * containers and items as DIDL content.
 */
package com.lanvalia.mediaserver;

import org.teleal.cling.support.contentdirectory.AbstractContentDirectoryService;
import org.teleal.cling.support.contentdirectory.ContentDirectoryException;
import org.teleal.cling.support.model.BrowseFlag;
import org.teleal.cling.support.model.BrowseResult;
import org.teleal.cling.support.model.DIDLContent;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * ContentDirectory of the local media server: Browse gives the direct children of a ContentTree node.
 */
public class ContentDirectoryService extends AbstractContentDirectoryService {

	@Override
	public BrowseResult browse(String objectID, BrowseFlag browseFlag, String filter, long firstResult,
			long maxResults) throws ContentDirectoryException {
		ContentNode node = ContentTree.getNode(objectID);
		if (node == null) {
			throw new ContentDirectoryException(ContentDirectoryException.NO_SUCH_OBJECT, "No such object: " + objectID);
		}
		DIDLContent didl = new DIDLContent();
		// An item has no children, so browsing it gives empty DIDL content with a total of 0.
		if (node.isItem()) {
			return new BrowseResult(didl, 0);
		}
		Container container = node.getContainer();
		// Containers go in before items, and the total is the DIDL count of both, e.g. 2 folders
		// and 3 files give 5.
		for (Container child : container.getContainers()) {
			didl.addContainer(child);
		}
		for (Item child : container.getItems()) {
			didl.addItem(child);
		}
		return new BrowseResult(didl, didl.getCount());
	}
}
