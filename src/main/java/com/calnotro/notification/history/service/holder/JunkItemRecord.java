/*
 * Pairs a JunkItem with an integer type, both fixed at construction.
 */
package com.calnotro.notification.history.service.holder;

import com.calnotro.notification.history.service.core.model.JunkItem;

public class JunkItemRecord {
    private JunkItem junkItem;
    private int type;

    /**
     * The constructor takes the type first and the item second, the reverse of the field order.
     */
    public JunkItemRecord(int type, JunkItem junkItem) {
        this.junkItem = junkItem;
        this.type = type;
    }

    public JunkItem getJunkItem() {
        return junkItem;
    }

    public int getType() {
        return type;
    }

}
