/*
 * Carries one long size value fixed at construction.
 */
package com.calnotro.notification.history.service.holder;

public class SizeInfo {
    private long size;

    public SizeInfo(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
