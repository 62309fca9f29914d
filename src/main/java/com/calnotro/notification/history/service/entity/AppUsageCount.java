package com.calnotro.notification.history.service.entity;

/**
 * A name with a number; the main screen's header entries keep their icon's drawable id in count.
 */
public class AppUsageCount {
    private String name;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
