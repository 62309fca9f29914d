/*
 * Wraps either a running process or a JunkItem as one selectable row in the junk list.
 */
package com.calnotro.notification.history.service.core.model;

import com.calnotro.notification.history.service.model.base.JunkNode;

public class JunkEntry implements JunkNode {

    private AppProcessInfo processInfo;
    private JunkItem junkItem;
    private boolean checked;

    public JunkEntry(AppProcessInfo processInfo) {
        this.processInfo = processInfo;
        // A process entry starts selected.
        checked = true;
    }

    /**
     * An item entry starts unselected because checked keeps its default of false, and processInfo
     * stays null.
     */
    public JunkEntry(JunkItem junkItem, int type) {
        this.junkItem = junkItem;
    }

    public AppProcessInfo getProcessInfo() {
        return processInfo;
    }

    public JunkEntry setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public JunkItem getJunkItem() {
        return junkItem;
    }

    public boolean isChecked() {
        return checked;
    }
}
