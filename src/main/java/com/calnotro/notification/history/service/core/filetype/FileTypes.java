/*
 * Classifies a File by its name and path; each test is independent, so one file can pass several.
 * Names are lowercased with Locale.US, so ".LOG" matches ".log" whatever the device locale. Only
 * the residue test asks the system, through the application's PackageManager.
 */
package com.calnotro.notification.history.service.core.filetype;

import android.content.pm.PackageManager;

import com.calnotro.notification.history.service.AppLockApplication;

import java.io.File;
import java.util.Locale;

/**
 * Rules that sort a scanned file into the cache, residue, log or temp group.
 */
public class FileTypes {

    /**
     * A file with the ".cache" extension, or one inside a folder named "cache" or ".cache".
     */
    public static boolean isCacheFile(File file) {
        if (lowerName(file).endsWith(".cache")) {
            return true;
        }
        // Every ancestor up to the root is checked. For example, sdcard/foo/Cache/a/b.png matches
        // through "Cache".
        for (File dir = file.getParentFile(); dir != null; dir = dir.getParentFile()) {
            String name = dir.getName().toLowerCase(Locale.US);
            if (name.equals("cache") || name.equals(".cache")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A file left under Android/data/&lt;package&gt; or Android/obb/&lt;package&gt; by a package
     * that is no longer installed.
     */
    public static boolean isResidueFile(File file) {
        // For Android/data/pkg/files/a.bin, the folder "files" does not match; then "pkg" does,
        // because its parent is "data" and its grandparent is "Android".
        for (File dir = file.getParentFile(); dir != null && dir.getParentFile() != null; dir = dir.getParentFile()) {
            File parent = dir.getParentFile();
            File root = parent.getParentFile();
            if ((parent.getName().equals("data") || parent.getName().equals("obb"))
                    && root != null && root.getName().equals("Android")) {
                // Returns at the first match, so the nearest such package folder decides the
                // result.
                return !isInstalled(dir.getName());
            }
        }
        return false;
    }

    public static boolean isLogFile(File file) {
        return lowerName(file).endsWith(".log");
    }

    public static boolean isTempFile(File file) {
        String name = lowerName(file);
        // Both the short and long temp extensions count.
        return name.endsWith(".tmp") || name.endsWith(".temp");
    }

    private static String lowerName(File file) {
        return file.getName().toLowerCase(Locale.US);
    }

    private static boolean isInstalled(String packageName) {
        try {
            // Any package the manager can find counts as installed; a NameNotFoundException means
            // it is not.
            AppLockApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
