/*
 * Helper that filters InstalledApp lists against a set of package names already seen.
 */
package com.calnotro.notification.history.service.util;

import com.calnotro.notification.history.service.entity.InstalledApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List helpers.
 */
public class ListUtils {

    /** Keeps the first app of each package name, in order. */
    public static List<InstalledApp> distinctByKey(List<InstalledApp> apps) {
        Set<String> seen = new HashSet<>();
        List<InstalledApp> result = new ArrayList<>();
        for (InstalledApp app : apps) {
            // Set.add returns false for a name already seen, so later entries with that name are
            // dropped; null names also collapse into one.
            if (seen.add(app.getPackageName())) {
                result.add(app);
            }
        }
        return result;
    }
}
