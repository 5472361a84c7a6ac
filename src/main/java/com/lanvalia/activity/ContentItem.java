/*
 * Wraps one ContentDirectory entry, either a container or a playable item, together with the
 * service it came from. List code uses it to tell the two kinds apart, get the typed object and
 * sort entries by title. Two wrappers are equal when their entry ids match.
 */
package com.lanvalia.activity;

import java.io.Serializable;
import java.util.Comparator;

import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class ContentItem implements Comparator<ContentItem>, Serializable{


	private Service service;
	private DIDLObject content;
	/**
	 * Set by whichever constructor is used; it decides whether getContainer or getItem returns the
	 * object, and the other one returns null.
	 */
	private Boolean isContainer;
	private Device device;

	private String id;

	private static final long serialVersionUID = -2119339552157389809L;

	public ContentItem(Container item, Service service) {
		this.service = service;
		this.content = item;
		this.id = item.getId();
		this.isContainer = true;
	}

	public ContentItem(Item item, Service service) {
		this.service = service;
		this.content = item;
		this.id = item.getId();
		this.isContainer = false;
	}

	public Container getContainer() {
		return isContainer ? (Container)content : null;
	}

	public Item getItem() {
		return isContainer ? null : (Item)content;
	}

	public Service getService() {
		return service;
	}

	public Boolean isContainer() {
		return isContainer;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ContentItem that = (ContentItem) o;

		if (!id.equals(that.id)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return content.hashCode();
	}

	@Override
	public String toString() {
		return content.getTitle();
	}

	@Override
	public int compare(ContentItem lhs, ContentItem rhs) {
		// The result depends on the comparator object, not on its arguments. When that object is a
		// container, every pair compares equal, so a sort that uses it keeps the current order.
		// Otherwise titles are compared ignoring case, so 'abba' sorts before 'Beatles'.
		return isContainer ? 0 : lhs.content.getTitle().compareToIgnoreCase(rhs.content.getTitle());
	}

	public DIDLObject getContent() {
		return content;
	}

	public void setContent(DIDLObject content) {
		this.content = content;
	}
}
