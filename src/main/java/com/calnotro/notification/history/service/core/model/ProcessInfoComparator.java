/*
 * Orders processes by ascending uid, and within one uid by descending memory.
 */
package com.calnotro.notification.history.service.core.model;

import java.util.Comparator;

public class ProcessInfoComparator implements Comparator<AppProcessInfo> {
    @Override
    public int compare(AppProcessInfo source, AppProcessInfo dest) {
        if (source.getUid() == dest.getUid()) {
            // The signs are reversed here, so the process using more memory comes first within its
            // uid.
            if (source.getMemory() < dest.getMemory()) {
                return 1;
            } else if (source.getMemory() == dest.getMemory()) {
                return 0;
            } else {
                return -1;
            }
        } else {
            // For example, uid 1000 against uid 10050 gives a negative result, so uid 1000 sorts
            // first.
            return source.getUid() - dest.getUid();
        }
    }
}
