// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.model.container;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.support.model.DIDLObject;
import org.teleal.cling.support.model.item.Item;

public class Container extends DIDLObject {
    protected Integer childCount;
    protected List<Container> containers = new ArrayList<Container>();
    protected List<Item> items = new ArrayList<Item>();

    public Container() {
    }

    public Container(String id, String parentID, String title, String creator, DIDLObject.Class clazz, Integer childCount) {
        super(id, parentID, title, creator, clazz);
        this.childCount = childCount;
    }

    public Container(String id, Container parent, String title, String creator, DIDLObject.Class clazz, Integer childCount) {
        this(id, parent.getId(), title, creator, clazz, childCount);
    }

    public Integer getChildCount() {
        return childCount;
    }

    public void setChildCount(Integer childCount) {
        this.childCount = childCount;
    }

    public List<Container> getContainers() {
        return containers;
    }

    public Container addContainer(Container container) {
        containers.add(container);
        return this;
    }

    public List<Item> getItems() {
        return items;
    }

    public Container addItem(Item item) {
        items.add(item);
        return this;
    }
}
