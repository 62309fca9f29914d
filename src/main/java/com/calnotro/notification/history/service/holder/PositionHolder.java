/*
 * Wraps one integer position that is set once at construction and has no setter.
 */
package com.calnotro.notification.history.service.holder;

public class PositionHolder {
    private int position;

    public PositionHolder(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
