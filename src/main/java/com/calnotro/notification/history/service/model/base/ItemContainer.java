/*
 * Base class for containers whose item list is created lazily, on the first call to addItem.
 */
package com.calnotro.notification.history.service.model.base;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemContainer<T> {
    protected List<T> items;

    public T getItem(int position) {
        // Returns null instead of throwing when there are no items or the position is past the
        // end, for example position 3 when there are 3 items.
        if (hasItems() && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Returns null until the first addItem call, because the list is not created before then.
     */
    public List<T> getItems() {
        return items;
    }


    public void addItem(T item) {
        if (items == null) {
            items = new ArrayList<T>();
        }

        items.add(item);
    }

    public boolean hasItems() {
        return items != null
                && items.size() > 0;
    }
}
