// Stand-in for Cling 1.x (not served by any registry here): only what the app calls, in one process.
package org.teleal.cling.support.model;

import java.util.ArrayList;
import java.util.List;

import org.teleal.cling.support.model.container.Container;
import org.teleal.cling.support.model.item.Item;

public class DIDLContent {
    private final List<Container> containers = new ArrayList<Container>();
    private final List<Item> items = new ArrayList<Item>();

    public DIDLContent addContainer(Container container) {
        containers.add(container);
        return this;
    }

    public DIDLContent addItem(Item item) {
        items.add(item);
        return this;
    }

    public List<Container> getContainers() {
        return containers;
    }

    public List<Item> getItems() {
        return items;
    }

    public long getCount() {
        return containers.size() + items.size();
    }
}
