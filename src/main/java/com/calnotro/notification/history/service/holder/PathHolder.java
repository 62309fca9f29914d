/*
 * Wraps one path string that is set at construction and only read afterwards.
 */
package com.calnotro.notification.history.service.holder;

public class PathHolder {
    private String path;

    public PathHolder(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
