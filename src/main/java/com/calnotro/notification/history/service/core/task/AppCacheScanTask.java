/*
 * Collects the cache size of each installed package as junk entries and hands them to a
 * CleanListener as one group. doInBackground lists the installed applications, records each label
 * and starts one query per package. On API 26 and up each query uses StorageStatsManager on its
 * own thread; below that it calls the hidden size method, and its observer reports back through a
 * binder callback. Both paths feed addEntry and countPackage, which share the entry list, total
 * and counter under the task's monitor, and the last count builds the group and calls
 * onCleanFinished. A 30-second timer started in onPreExecute reports onCleanError if the scanning
 * flag is still set.
 */
package com.calnotro.notification.history.service.core.task;

import android.annotation.TargetApi;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;
import android.text.format.Formatter;
import android.util.Log;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.core.model.JunkItem;
import com.calnotro.notification.history.service.core.task.listener.CleanListener;
import com.calnotro.notificationservice.R;

import rx.Observable;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class AppCacheScanTask extends AsyncTask<Void, Void, Void> {
    /**
     * Sum of the sizes of the entries that are kept, in bytes as the platform reports them; it
     * grows only inside addEntry's lock.
     */
    private long totalCacheSize = 0L;
    /**
     * Cleared when doInBackground leaves its loop or takes the no-access branch, and read by the
     * timer from onPreExecute. Queries finish on other threads, so it can already be false while
     * results are still arriving.
     */
    private boolean scanning = true;

    private static CleanListener listener;

    /**
     * Number of installed packages; countPackage builds the result when processedCount reaches
     * this value.
     */
    private int totalCount;
    /**
     * Guarded by the task's monitor, since countPackage is synchronized.
     */
    private int processedCount;
    /**
     * Filled with each package's label before that package's query starts.
     */
    private HashMap<String, String> packageLabels;

    /**
     * Entries with a size above zero; they become the children of the finished group.
     */
    private ArrayList<JunkItem> cacheEntries;

    public AppCacheScanTask(CleanListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        listener.onCleanStart();

        if (isCancelled()) {
            listener.onCleanCancel();
            return null;
        }

        // Without usage access no package can be queried there: the settings screen opens once
        // and the scan ends with no app cache.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !hasUsageAccess(AppLockApplication.getContext())) {
            openUsageAccessSettings(AppLockApplication.getContext());
            scanning = false;
            listener.onCleanFinished(new ArrayList<JunkItem>());
            return null;
        }

        PackageManager pm = AppLockApplication.getContext().getPackageManager();
        // The size of this list fixes totalCount before any query starts, so countPackage has its
        // target before the first count arrives.
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_GIDS);
        totalCount = packages.size();
        cacheEntries = new ArrayList<JunkItem>();

        packageLabels = new HashMap<>();

        // On API 26 and up each query runs on its own thread, so this loop can finish before any
        // result arrives. With zero packages no query runs, and countPackage, and with it
        // onCleanFinished, is never reached.
        for (int i = 0; i < totalCount; i++) {
            ApplicationInfo appInfo = packages.get(i);
            packageLabels.put(appInfo.packageName, pm.getApplicationLabel(appInfo).toString());
            queryPackageCache(AppLockApplication.getContext(), appInfo.packageName);
        }

        scanning = false;

        return null;
    }

    /**
     * Treats access as granted when daily usage stats for the last two minutes (2 * 60 * 1000 =
     * 120000 ms) are not empty. Returns false when the service is missing, which includes every
     * level below API 22.
     */
    public static boolean hasUsageAccess(Context context) {
        UsageStatsManager usm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE) : null;
        if (usm == null) {
            return false;
        }
        long end = System.currentTimeMillis();
        List<UsageStats> stats = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, end - 2 * 60 * 1000, end);
            if (stats == null || stats.size() <= 0) {
                return false;
            }
        }
        return true;
    }

    public static void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Lets startActivity run from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e("AppLog", "Start usage access settings activity fail!", ex);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    public void queryStorageStats(Context context, String packageName) {
        // doInBackground has checked usage access. Each package is queried on its own thread.
        new Thread(() -> {
            StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
            // Stats are requested for the user of the calling process.
            UserHandle user = Process.myUserHandle();

            try {
                for (StorageVolume volume : storageVolumes) {
                    String uuidStr = volume.getUuid();
                    // A volume without a UUID is primary storage, which StorageStatsManager
                    // addresses as UUID_DEFAULT. A portable card's id (such as "1A2B-3C4D") is no
                    // UUID, so that volume is passed over.
                    UUID uuid;
                    try {
                        uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    Log.d("AppLog", "storage:" + uuid + " : " + volume.getDescription(context) + " : " + volume.getState());
                    Log.d("AppLog", "getFreeBytes:" + Formatter.formatShortFileSize(context, statsManager.getFreeBytes(uuid)));
                    Log.d("AppLog", "getTotalBytes:" + Formatter.formatShortFileSize(context, statsManager.getTotalBytes(uuid)));

                    // A NameNotFoundException or IOException here leaves the whole loop for this
                    // package, so later volumes are not queried.
                    StorageStats storageStats = statsManager.queryStatsForPackage(uuid, packageName, user);
                    Log.d("AppLog", "storage stats for app of package name:" + packageName + " : ");
                    Log.d("AppLog", "getAppBytes:" + Formatter.formatShortFileSize(context, storageStats.getAppBytes()) + " getCacheBytes:" + Formatter.formatShortFileSize(context, storageStats.getCacheBytes()) + " getDataBytes:" + Formatter.formatShortFileSize(context, storageStats.getDataBytes()));

                    // One entry is made per volume, so a package found on two volumes gets two
                    // entries. Both name fields hold the package name, not its label.
                    JunkItem entry = new JunkItem();
                    entry.setPackageName(packageName);
                    entry.setName(packageName);
                    entry.setSize(storageStats.getCacheBytes());

                    addEntry(entry);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Each package counts once, after all volumes, also when its stats failed.
            countPackage();
        }).start();
    }

    /**
     * Keeps a non-empty entry in the group and its total; zero-size entries still reach
     * onItemCleaned. Queries complete on several threads, so the shared fields change under this
     * task's lock.
     */
    private void addEntry(JunkItem entry) {
        synchronized (this) {
            if (entry.getSize() > 0) {
                cacheEntries.add(entry);
                totalCacheSize += entry.getSize();
            }
        }
        // Called outside the lock, on whichever thread delivered the result.
        listener.onItemCleaned(entry);
    }

    /**
     * Counts one more package. The group is built and reported only when the counter equals the
     * number of installed packages.
     */
    private synchronized void countPackage() {
        processedCount++;
        // Example: with 120 packages, the 120th call builds the group, coming from whichever
        // thread finishes last.
        if (processedCount == totalCount) {
            JunkItem group = new JunkItem();
            // The group takes its name from the system_cache string resource and starts collapsed
            // and unchecked.
            group.setName(AppLockApplication.getContext().getString(R.string.system_cache));
            group.setSize(totalCacheSize);
            group.setChildren(cacheEntries);
            group.setVisible(true);
            group.setExpanded(false);
            group.setChecked(false);

            // The sort and reverse act on the same list object given to setChildren just above,
            // and put it in the reverse of JunkItem's natural order.
            Collections.sort(cacheEntries);
            Collections.reverse(cacheEntries);

            ArrayList<JunkItem> groups = new ArrayList<JunkItem>();
            groups.add(group);

            listener.onCleanFinished(groups);
        }
    }

    public void queryPackageCache(Context context, String packageName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            queryStorageStats(context, packageName);
        else queryPackageSizeLegacy(context, packageName);
    }

    // Older platforms expose package sizes only through the hidden getPackageSizeInfo method.
    public void queryPackageSizeLegacy(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Method mtd = null;
        try {
            // The method is looked up by name on the runtime PackageManager class. If the lookup
            // fails, mtd stays null and no observer callback arrives, so this package is never
            // counted.
            mtd = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        PackageSizeObserver packageSizeObserver = new PackageSizeObserver();
        if (mtd != null) {
            try {
                mtd.setAccessible(true);
                // The result arrives through packageSizeObserver.onGetStatsCompleted, which adds
                // the entry and counts the package.
                mtd.invoke(pm, packageName, packageSizeObserver);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binder callback target; a new instance is made for each package queried.
     */
    class PackageSizeObserver extends IPackageStatsObserver.Stub {
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            if (succeeded && pStats != null) {
                JunkItem entry = new JunkItem();
                entry.setPackageName(pStats.packageName);
                entry.setName(pStats.packageName);
                // Internal cache bytes plus external cache bytes.
                entry.setSize(pStats.cacheSize + pStats.externalCacheSize);
                addEntry(entry);
            }
            // Failed or empty results still count toward totalCount.
            countPackage();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A scan still running after 30 seconds is reported to the listener as an error.
        Observable.timer(30000, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    if (scanning) {
                        listener.onCleanError();
                    }
                });

    }
}
