/*
 * Describes one piece of junk by name, path and size, with a list of child items and a checked
 * flag, and most setters chain. Its natural ordering sorts by ascending size but moves the entry
 * whose name matches the localized system-cache string after the others. Comparing therefore needs
 * the application context to be available.
 */
package com.calnotro.notification.history.service.core.model;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notificationservice.R;

import java.util.ArrayList;

public class JunkItem implements Comparable<JunkItem> {

    private String name;
    private String path;
    private long size;
    /**
     * Children start as an empty list, so getChildren returns null only if setChildren was given
     * null.
     */
    private ArrayList<JunkItem> children = new ArrayList<JunkItem>();
    private boolean checked = false;

    public JunkItem() {
    }

    public JunkItem setTag(String tag) {
        return this;
    }

    public ArrayList<JunkItem> getChildren() {
        return children;
    }

    public JunkItem setChildren(ArrayList<JunkItem> children) {
        this.children = children;
        return this;
    }

    public String getName() {
        return name;
    }

    public JunkItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getPath() {
        return path;
    }

    public JunkItem setPath(String path) {
        this.path = path;
        return this;
    }

    public long getSize() {
        return size;
    }

    public JunkItem setSize(long size) {
        this.size = size;
        return this;
    }

    public JunkItem setPackageName(String packageName) {
        return this;
    }

    public JunkItem setExpanded(boolean expanded) {
        return this;
    }

    public JunkItem setEnabled(boolean enabled) {
        return this;
    }

    public JunkItem setVisible(boolean visible) {
        return this;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int compareTo(JunkItem another) {
        // The system cache entry always sorts after the others.
        String cacheName = AppLockApplication.getContext().getString(R.string.system_cache);
        // The null check comes before equals, so an item with no name falls through to the size
        // comparison instead of throwing.
        if (this.name != null && this.name.equals(cacheName)) {
            return 1;
        }

        if (another.name != null && another.name.equals(cacheName)) {
            return -1;
        }

        // Sizes compare in ascending order: 10 against 20 gives -1, so a sort puts the 10-byte
        // item first.
        if (this.size > another.size) {
            return 1;
        } else if (this.size < another.size) {
            return -1;
        } else {
            return 0;
        }
    }
}
