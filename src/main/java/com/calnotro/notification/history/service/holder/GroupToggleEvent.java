/*
 * Immutable event that carries a group's position and whether that group was expanded when it was
 * clicked.
 */
package com.calnotro.notification.history.service.holder;

/**
 * Posted when a junk group row is clicked: the group's position and whether it was expanded then.
 */
public class GroupToggleEvent {
    private boolean expanded;
    private int groupPosition;

    public GroupToggleEvent(boolean expanded, int groupPosition) {
        this.expanded = expanded;
        this.groupPosition = groupPosition;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public int getGroupPosition() {
        return groupPosition;
    }
}
