/*
 * Syncs InstalledApp records with ResolveInfo entries and reads and writes per-package flags
 * through RecordStore. refreshInstalledApps builds one row per package, taking the locked flag
 * from whether a SearchSettings row exists, and saves the batch; loadSortedApps reads rows back
 * and orders them with appComparator. setLocked and setUnLockFlag update one column by package
 * name, and isPackageLocked and isUnLockSet read it back. loadSortedApps, deleteApps and
 * refreshInstalledApps synchronize on the instance, so within one AppListManager these three never
 * overlap.
 */
package com.calnotro.notification.history.service.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calnotro.notification.history.service.entity.InstalledApp;
import com.calnotro.notification.history.service.entity.SearchSettings;
import com.calnotro.notification.history.service.util.ListUtils;

import lib.orm.RecordStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListManager {

    /**
     * Set once in the constructor; refreshInstalledApps uses it to look up each package's
     * ApplicationInfo and label.
     */
    private PackageManager packageManager;
    /**
     * Order depends only on the selected and locked flags and on whether both apps have
     * ApplicationInfo. Selected apps go ahead of unselected ones, and among unselected apps locked
     * apps go first. Two apps of one group compare equal; names and packages are never compared.
     */
    private Comparator appComparator = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            InstalledApp app1 = (InstalledApp) o1;
            InstalledApp app2 = (InstalledApp) o2;

            // Each branch tests all four flags of both apps, and any combination no branch names
            // falls to the final else and returns 0. For example, a selected unlocked app1 against
            // an unselected unlocked app2 returns -1 here, so the selected app sorts first.
            if (app1.isSelected() && !app1.isLocked() && !app2.isSelected() && !app2.isLocked()) {
                return -1;
            } else if (app1.isSelected() && app1.isLocked() && !app2.isSelected() && !app2.isLocked()) {
                return -1;
            } else if (app1.isSelected() && app1.isLocked() && app2.isSelected() && !app2.isLocked()) {
                // For a selected locked app1 against a selected unlocked app2, the result hangs on
                // ApplicationInfo: with both present it returns 1, placing the locked app after
                // the unlocked one; if either is null the two compare equal.
                if(app1.getApplicationInfo() != null && app2.getApplicationInfo() != null) {
                    return 1;
                }else {
                    return 0;
                }

            } else if (!app1.isSelected() && app1.isLocked() && !app2.isSelected() && !app2.isLocked()) {
                return -1;
            }

           else if (app1.isSelected() && app1.isLocked() && !app2.isSelected() && !app2.isLocked()) {
                return -1;
            } else if (app1.isSelected() && app1.isLocked() && app2.isSelected() && !app2.isLocked()) {
                if(app1.getApplicationInfo() != null && app2.getApplicationInfo() != null) {
                    return 1;
                }else {
                    return 0;
                }

            }
            else if (!app1.isSelected() && !app1.isLocked() && app2.isSelected() && !app2.isLocked()) {
                return 1;

            } else if (app1.isSelected() && !app1.isLocked() && app2.isSelected() && !app2.isLocked()) {
                return 0;
            } else if (app1.isSelected() && app1.isLocked() &&app2.isSelected() && !app2.isLocked()) {
                if(app1.getApplicationInfo() != null && app2.getApplicationInfo() != null) {
                    return 1;
                }else {
                    return 0;
                }
            }
            else if (!app1.isSelected() && !app1.isLocked() && !app2.isSelected() && app2.isLocked()) {
                return 1;

            } else if (!app1.isSelected() && !app1.isLocked() && app2.isSelected() && app2.isLocked()) {
                return 1;

            } else if (!app1.isSelected() && app1.isLocked() && app2.isSelected() && app2.isLocked()) {
                return 1;

            } else if (!app1.isSelected() && !app1.isLocked() && !app2.isSelected() && !app2.isLocked()) {
                return 0;
            } else if (app1.isSelected() && app1.isLocked() && app2.isSelected() &&  app2.isLocked()) {
                return 0;
            } else if (!app1.isSelected() && !app1.isLocked() && app2.isSelected() &&  app2.isLocked()) {

                return 1;
            }

            else if (!app1.isSelected() && app1.isLocked() && !app2.isSelected() && !app2.isLocked()) {
                return -1;
            } else {
                return 0;
            }

        }
    };

    /**
     * Only the PackageManager is kept, not the Context.
     */
    public AppListManager(Context context) {
        packageManager = context.getPackageManager();
    }


    /**
     * Loads the InstalledApp records through RecordStore and sorts that list in place before
     * returning it.
     */
    public synchronized List<InstalledApp> loadSortedApps() {
        final List<InstalledApp> apps = RecordStore.findAll(InstalledApp.class);
        // Every pair of apps with identical flags compares 0, and Collections.sort is stable, so
        // such rows keep the order findAll returned them in.
        Collections.sort(apps, appComparator);
        return apps;
    }


    /**
     * Stores flag under the "isSetUnLock" key for the given packageName. The conditions are the
     * where clause followed by its single argument.
     */
    public void setUnLockFlag(String packageName, boolean flag) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("isSetUnLock", flag);

        RecordStore.updateAll(InstalledApp.class, contentValues, "packageName = ?", packageName);
    }
    /**
     * Issues one deleteAll per list entry, matching on package name rather than on the entry
     * object; an empty list does nothing.
     */
    public synchronized void deleteApps(List<InstalledApp> apps) {

        for(InstalledApp app : apps) {
            RecordStore.deleteAll(InstalledApp.class, "packageName = ?", app.getPackageName());
        }
    }
    /**
     * Looks in SearchSettings records, not InstalledApp, and returns true when at least one row
     * carries the package name.
     */
    public boolean hasRecord(String packageName) {
            if(RecordStore.where("packageName = ?", packageName).find(SearchSettings.class).size() > 0) {
                return true;
            }else {
                return false;
            }
    }
    /**
     * Changes only the isLocked column of the InstalledApp rows matching packageName; lockPackage
     * and unlockPackage both go through here.
     */
    public void setLocked(String packageName, boolean isLocked) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("isLocked", isLocked);

        RecordStore.updateAll(InstalledApp.class, contentValues, "packageName = ?", packageName);
    }
    /**
     * A NameNotFoundException from getApplicationInfo leaves the loop before saveAll runs, so one
     * unresolvable package means nothing from this call is stored.
     */
    public synchronized void refreshInstalledApps(List<ResolveInfo> resolveInfos) throws PackageManager.NameNotFoundException {

        List<InstalledApp> apps = new ArrayList<>();
        for(ResolveInfo resolveInfo : resolveInfos) {

            // This result feeds both the constructor's third argument and the locked flag. So
            // locked here means the package has a SearchSettings record.
            boolean hasSearchRecord = hasRecord(resolveInfo.activityInfo.packageName);

            InstalledApp app = new InstalledApp(resolveInfo.activityInfo.packageName, false, hasSearchRecord);
            // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that are uninstalled but
            // still have data kept.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(app.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            String applicationName = packageManager.getApplicationLabel(appInfo).toString();

            // Name and label are resolved before this check, so the two excluded packages must
            // still be found by getApplicationInfo or the whole refresh fails.
            if (app.getPackageName().equals("com.calnotro.notificationservice")
                    || app.getPackageName().equals("com.google.android.googlequicksearchbox")) {
                continue;
            }
            if(hasSearchRecord) {
                app.setLocked(true);
            }else {
                app.setLocked(false);
            }
            app.setAppName(applicationName);
            // Every refreshed app starts with isSetUnLock false, the flag isUnLockSet reads.
            app.setUnLockSet(false);

            apps.add(app);

        }
        List<InstalledApp> distinctApps = ListUtils.distinctByKey(apps);

        RecordStore.saveAll(distinctApps);
    }
    /**
     * Reads the isLocked value that lockPackage writes (InstalledApp.isLocked). No matching
     * record gives false.
     */
    public boolean isPackageLocked(String packageName) {
        List<InstalledApp> apps = RecordStore.where("packageName = ?", packageName).find(InstalledApp.class);
        // If several rows share the package name, one locked row is enough for true.
        for (InstalledApp app : apps) {
            if (app.isLocked()) {
                return true;
            }
        }
        return false;
    }
    /**
     * Reads the isSetUnLock value that setUnLockFlag writes (InstalledApp.isUnLockSet). No matching
     * record gives false.
     */
    public boolean isUnLockSet(String packageName) {
        List<InstalledApp> apps = RecordStore.where("packageName = ?", packageName).find(InstalledApp.class);
        // As in isPackageLocked, any one matching row with the flag set gives true.
        for (InstalledApp app : apps) {
            if (app.isUnLockSet()) {
                return true;
            }
        }
        return false;
    }

    public void lockPackage(String packageName) {
        setLocked(packageName, true);
    }

    public void unlockPackage(String packageName) {
        setLocked(packageName, false);
    }
}
