/*
 * Represents a titled section of junk entries. It takes its entry list from ItemContainer and adds
 * display state: a title, a size already formatted as text, an icon resource id, a checked flag
 * and a progress flag. Setters return this so a group can be set up in one chain.
 */
package com.calnotro.notification.history.service.core.model;

import com.calnotro.notification.history.service.model.base.ItemContainer;
import com.calnotro.notification.history.service.model.base.JunkNode;

public class JunkGroup extends ItemContainer<JunkEntry> implements JunkNode {
    private String title;
    /**
     * The size is held as a string, so any byte-to-text formatting has to happen before
     * setTotalSize.
     */
    private String totalSize;
    private int iconResourceId;
    /**
     * The group's own flag is separate from the flags of its entries. setChecked here does not
     * touch the entries.
     */
    private boolean checked;
    /**
     * This flag is only stored and read back. Nothing in this class changes it on its own.
     */
    private boolean progressVisible;

    public JunkGroup setTitle(String title) {
        this.title = title;
        return this;
    }

    public JunkGroup setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public JunkGroup setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
        return this;
    }

    public JunkGroup setTotalSize(String totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public JunkGroup setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
        return this;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isProgressVisible() {
        return progressVisible;
    }

    @Override
    public String toString() {
        return "JunkType{" +
                "title='" + title + '\'' +
                ", totalSize='" + totalSize + '\'' +
                ", iconResourceId=" + iconResourceId +
                ", isCheck=" + checked +
                ", isProgressVisible=" + progressVisible +
                '}';
    }
}
