package com.lanvalia.mediaserver;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

/**
 * One node of the ContentTree: a container, or an item with the path of its file.
 */
public class ContentNode {

	private String id;
	private Container container;
	private Item item;
	private String fullPath;

	public ContentNode(String id, Container container) {
		this.id = id;
		this.container = container;
	}

	public ContentNode(String id, Item item, String fullPath) {
		this.id = id;
		this.item = item;
		this.fullPath = fullPath;
	}

	public String getId() {
		return id;
	}

	public Container getContainer() {
		return container;
	}

	public Item getItem() {
		return item;
	}

	public String getFullPath() {
		return fullPath;
	}

	public boolean isItem() {
		return item != null;
	}
}
