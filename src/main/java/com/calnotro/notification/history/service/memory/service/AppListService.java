/*
 * Runs once per start command on the main thread. It compares the package names of activities that
 * answer the launcher intent with the apps stored through AppListManager. Stored apps missing from
 * the launcher set are deleted, and launcher apps not yet stored are handed to
 * refreshInstalledApps. Apps found in both are left untouched, so their stored lock flags survive.
 */
package com.calnotro.notification.history.service.memory.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import com.calnotro.notification.history.service.data.AppListManager;
import com.calnotro.notification.history.service.entity.InstalledApp;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Brings the stored app list in line with the launcher apps on each start: launcher apps not yet
 * stored are added through refreshInstalledApps, stored apps no longer among them are deleted, and
 * stored rows (with their lock flags) are kept. Stops itself when done.
 */
public class AppListService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppListManager appListManager = new AppListManager(this);
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(launcher, 0);

        // The set keeps one entry per package, even when a package has several launcher
        // activities.
        Set<String> launcherPackages = new HashSet<>();
        for (ResolveInfo info : resolveInfos) {
            launcherPackages.add(info.activityInfo.packageName);
        }
        Set<String> stored = new HashSet<>();
        List<InstalledApp> gone = new ArrayList<>();
        for (InstalledApp app : appListManager.loadSortedApps()) {
            stored.add(app.getPackageName());
            if (!launcherPackages.contains(app.getPackageName())) {
                gone.add(app);
            }
        }
        List<ResolveInfo> added = new ArrayList<>();
        for (ResolveInfo info : resolveInfos) {
            if (!stored.contains(info.activityInfo.packageName)) {
                added.add(info);
            }
        }
        // If either call throws, the exception is logged, the work after the throwing call is
        // skipped and the service still stops.
        try {
            appListManager.deleteApps(gone);
            appListManager.refreshInstalledApps(added);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppListService", "refresh failed", e);
        }
        // stopSelf(startId) stops the service only if no newer start has arrived; START_NOT_STICKY
        // keeps the system from restarting it after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
