/*
 * Keeps the library as a static id-to-node map shared by the whole process. Class initialisation
 * registers a restricted, read-only root container with id "0" and parent "-1". getNode returns
 * null for any id never added.
 */
package com.lanvalia.mediaserver;

import java.util.HashMap;
import java.util.Map;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.WriteStatus;
import org.teleal.cling.support.model.container.Container;

/**
 * The local media server's library: every node by its id, under the root "0".
 */
public class ContentTree {

	public static final String ROOT_ID = "0";

	/**
	 * Declared before rootNode because static initialisers run in text order: createRootNode puts
	 * into this map, which would still be null if declared later.
	 */
	private static Map<String, ContentNode> contentMap = new HashMap<String, ContentNode>();

	private static ContentNode rootNode = createRootNode();

	private static ContentNode createRootNode() {
		Container root = new Container(ROOT_ID, "-1", "Audison MediaServer", "GNaP MediaServer",
				new DIDLObject.Class("object.container"), 0);
		root.setRestricted(true);
		root.setWriteStatus(WriteStatus.NOT_WRITABLE);
		ContentNode node = new ContentNode(ROOT_ID, root);
		contentMap.put(ROOT_ID, node);
		return node;
	}

	public static ContentNode getRootNode() {
		return rootNode;
	}

	public static ContentNode getNode(String id) {
		return contentMap.get(id);
	}

	public static void addNode(String id, ContentNode node) {
		contentMap.put(id, node);
	}
}
