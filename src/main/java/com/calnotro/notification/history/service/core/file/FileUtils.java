/*
 * Holds two file helpers: a recursive delete for a path, and an APK reader that returns the
 * package name, version name and version code as a JunkInfo.
 */
package com.calnotro.notification.history.service.core.file;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.model.base.JunkInfo;

import java.io.File;
import java.math.BigInteger;

public class FileUtils {
    public FileUtils() {
    }
    /**
     * Deletes a writable file, or a readable and writable directory together with its contents;
     * any other path is left in place and no error is reported. java.io.File.delete removes a
     * directory only when it is empty, so subdirectories are emptied through recursion and files
     * are deleted before the directory itself.
     */
    public static void deleteRecursively(String path) {
        File file = new File(path);
        if(file.isFile() && file.canWrite()) {
            file.delete();
        } else if(file.isDirectory() && file.canRead() && file.canWrite()) {
            String[] children = file.list();
            if(children != null && children.length == 0) {
                file.delete();
                return;
            }

            if(children != null && children.length > 0) {
                for(String child : children) {
                    File childFile = new File(file.getAbsolutePath() + "/" + child);
                    if(childFile.isDirectory()) {
                        deleteRecursively(childFile.getAbsolutePath());
                    } else if(childFile.isFile()) {
                        childFile.delete();
                    }
                }
            }

            // A directory that no longer exists needs no further delete.
            if(!file.exists()) {
                return;
            }

            file.delete();
        }

    }
    private static final BigInteger KILOBYTE = BigInteger.valueOf(1024L);
    private static final BigInteger MEGABYTE = KILOBYTE.multiply(KILOBYTE);
    private static final BigInteger GIGABYTE = KILOBYTE.multiply(MEGABYTE);

    static {
        // The product is computed but not stored.
        KILOBYTE.multiply(GIGABYTE);
    }

    /**
     * Returns null when PackageManager cannot parse the archive; otherwise name holds the package
     * name, description the version name and count the version code.
     */
    public static JunkInfo getApkInfo(String file){
        JunkInfo pkg=new JunkInfo();
       PackageManager pm =AppLockApplication.getContext().getApplicationContext().getPackageManager();
       PackageInfo info = pm.getPackageArchiveInfo(file, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            pkg.setName(info.applicationInfo.packageName);
            pkg.setDescription( info.versionName);
            pkg.setCount(info.versionCode);
            return    pkg;
        }
        return null;
    }

}
