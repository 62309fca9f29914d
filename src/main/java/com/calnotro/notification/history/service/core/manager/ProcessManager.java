/*
 * Lists the running processes other than this app's own, gives each a name, an icon, a system flag
 * and its private dirty memory, and keeps only the non-system ones. The kept processes are sorted
 * with ProcessInfoComparator and merged by uid. The class can also kill background processes and
 * measure memory freed as the change in the device's available memory. Each async variant runs its
 * synchronous counterpart on an I/O thread and delivers on the main thread. init must run before
 * getInstance.
 */
package com.calnotro.notification.history.service.core.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.calnotro.notification.history.service.core.model.AppProcessInfo;
import com.calnotro.notification.history.service.core.model.ProcessInfoComparator;
import com.calnotro.notificationservice.R;

import lib.process.CurrentProcess;
import lib.process.RunningProcesses;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ProcessManager {
    private static ProcessManager instance;

    private ActivityManager activityManager;
    private PackageManager packageManager;
    private List<AppProcessInfo> processList;
    /**
     * One list object that each scanProcesses call clears and refills. Callers of getResultList
     * and scanProcesses therefore hold the same list, and it changes under them on the next scan.
     */
    private List<AppProcessInfo> resultList;
    private Context context;

    /**
     * Reused for every availMem reading, so each getMemoryInfo call overwrites the previous
     * reading.
     */
    private ActivityManager.MemoryInfo memoryInfo;

    private ProcessManager(Context context) {
        this.context = context;
        resultList = new ArrayList<>();
        packageManager = context.getPackageManager();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ProcessManager(context);
        }
    }
    public static ProcessManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must be init ProcessManager first");
        }
        return instance;
    }
    /**
     * Walks all installed applications, including uninstalled ones kept with data, and returns the
     * first one whose processName matches. It returns null for a null name or when nothing
     * matches.
     */
    public ApplicationInfo findApplicationInfo(String processName) {
        if (processName == null) {
            return null;
        }

        List<ApplicationInfo> appList = packageManager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (ApplicationInfo info : appList) {
            if (processName.equals(info.processName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Kills the named processes one by one and sums the freed memory from killAndMeasure. An empty
     * set emits 0, and the total can be negative because each figure is a system-wide difference.
     */
    public Observable<Long> releaseMemoryAsync(Set<String> processNames) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                long totalReleased = 0;
                for (String processName : processNames) {
                    long released = killAndMeasure(processName);
                    totalReleased += released;
                }
                subscriber.onNext(totalReleased);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    public List<AppProcessInfo> getResultList() {
        return resultList;
    }

    public Observable<List<AppProcessInfo>> scanProcessesAsync() {
        return Observable.create(new Observable.OnSubscribe<List<AppProcessInfo>>() {
            @Override
            public void call(Subscriber<? super List<AppProcessInfo>> subscriber) {
                List<AppProcessInfo> result = scanProcesses();
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A name such as "com.x:push" is cut at the first colon to "com.x", because
     * killBackgroundProcesses takes a package name. Any exception is printed and swallowed.
     */
    public void killProcess(String packName) {
        try {
            String processName = packName;
            if (packName.contains(":")) {
                String split[] = packName.split(":");
                processName = split[0];
            }
            activityManager.killBackgroundProcesses(processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns availMem after the kill minus availMem before it. Other activity on the device also
     * moves availMem, so the result can be zero or negative.
     */
    public long killAndMeasure(String processName) {
        activityManager.getMemoryInfo(memoryInfo);
        long beforeKill = memoryInfo.availMem;
        try {
            killProcess(processName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activityManager.getMemoryInfo(memoryInfo);
        long afterKill = memoryInfo.availMem;
        return afterKill - beforeKill;
    }


    public List<AppProcessInfo> scanProcesses() {
        processList = new ArrayList<AppProcessInfo>();

        List<ActivityManager.RunningAppProcessInfo> runningAppList = RunningProcesses.get(context);
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppList) {
            String packName = procInfo.processName;
            // The app's own process is never listed.
            if (packName.equals(CurrentProcess.getName(context))) {
                continue;
            } else {
                AppProcessInfo appProcess = new AppProcessInfo(packName, procInfo.pid, procInfo.uid);

                ApplicationInfo appInfo = null;
                try {
                    // This lookup treats the process name as a package name, so it succeeds only
                    // when the two are equal.
                    appInfo = packageManager.getApplicationInfo(packName, 0);
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appProcess.setSystem(true);
                    } else {
                        appProcess.setSystem(false);
                    }
                    Drawable icon = appInfo.loadIcon(packageManager) != null ? appInfo.loadIcon(packageManager) : ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
                    String appName = appInfo.loadLabel(packageManager).toString();
                    appProcess.setIcon(icon);
                    appProcess.setAppName(appName);
                } catch (PackageManager.NameNotFoundException e) {
                    if (packName.contains(":")) {
                        String[] split = packName.split(":");
                        ApplicationInfo applicationInfo = findApplicationInfo(split[0]);
                        Drawable drawable = applicationInfo != null ? applicationInfo.loadIcon(packageManager) : context.getResources().getDrawable(R.mipmap.ic_launcher);
                        appProcess.setIcon(drawable);
                    }
                    appProcess.setSystem(true);
                    appProcess.setAppName(packName);
                }

                android.os.Debug.MemoryInfo[] memInfo = activityManager
                        .getProcessMemoryInfo(new int[]{(procInfo.pid)});
                // getTotalPrivateDirty is in kilobytes, so 2048 becomes 2,097,152 bytes.
                int memSize = memInfo[0].getTotalPrivateDirty() * 1024;
                appProcess.setMemory(memSize);

                if (!appProcess.isSystem()) {
                    processList.add(appProcess);
                }
            }
        }
        // The merge below joins only entries that sit next to each other after this sort, so it
        // depends on the order the comparator gives.
        ProcessInfoComparator comparator = new ProcessInfoComparator();
        Collections.sort(processList, comparator);
        int lastUid = 0;
        // i is the index of the last entry added to resultList.
        int i = -1;
        resultList.clear();
        // Processes sharing a uid are merged into one entry with their memory summed
        for (AppProcessInfo processInfo : processList) {
            // The memory is added into the first entry of a uid run. For example, uids 10050 (30
            // MB), 10050 (10 MB) and 10060 (5 MB) give two entries of 40 MB and 5 MB.
            if (lastUid == processInfo.getUid()) {
                AppProcessInfo lastProcess = resultList.get(i);
                resultList.get(i).setMemory(lastProcess.getMemory() + processInfo.getMemory());
            } else {
                resultList.add(processInfo);
                i++;
                lastUid = processInfo.getUid();
            }
        }
        return resultList;
    }
    
}
