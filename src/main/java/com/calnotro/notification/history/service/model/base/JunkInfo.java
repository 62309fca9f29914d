/*
 * Holds a name and an integer count, each set and read through plain accessors.
 */
package com.calnotro.notification.history.service.model.base;

public class JunkInfo {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }
}
