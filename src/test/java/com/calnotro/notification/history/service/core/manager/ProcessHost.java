/*
 * Robolectric shadow of ActivityManager for tests that need running processes. run installs a
 * package and returns its process record, and setProcesses publishes the records after recreating
 * ProcessManager. getProcessMemoryInfo returns each pid as the private dirty memory in kB, so
 * memory totals follow from the chosen pids. Tests call run for each process inside setProcesses
 * and list this class in @Config shadows.
 */
package com.calnotro.notification.history.service.core.manager;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: installed apps running as processes. The host reports each process's private dirty
 * memory in kB as its pid.
 */
@Implements(ActivityManager.class)
public class ProcessHost extends ShadowActivityManager {

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // Pid 1000 gives 1000 kB here, which ProcessManagerTest expects as 1000 * 1024 bytes.
            infos[i].otherPrivateDirty = pids[i];
        }
        return infos;
    }

    /** Installs the package and returns its running process. */
    public static ActivityManager.RunningAppProcessInfo run(String packageName, int pid, int uid, boolean system) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.uid = uid;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The process record carries no package list; uid is set on the record separately.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(packageName, pid, null);
        process.uid = uid;
        return process;
    }

    /**
     * Sets the running processes. ProcessManager is made again on this test's application, since
     * the one kept from an earlier test holds an ActivityManager without this shadow.
     */
    public static void setProcesses(ActivityManager.RunningAppProcessInfo... processes) throws Exception {
        Field instance = ProcessManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance forces init to build a new ProcessManager on this test's
        // application.
        instance.set(null, null);
        ProcessManager.init(RuntimeEnvironment.getApplication());
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            list.add(process);
        }
        shadowOf(am).setProcesses(list);
    }
}
