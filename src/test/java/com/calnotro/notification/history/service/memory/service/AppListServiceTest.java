/*
 * Runs AppListService three times against the shadow package manager and reads the stored apps
 * back through AppListManager after each run. It checks that a rerun adds no duplicate rows, that
 * a lock set between runs survives the next run, and that an app whose launcher activity has gone
 * is dropped. The sorted list puts Alpha before Beta.
 */
package com.calnotro.notification.history.service.memory.service;

import android.content.ComponentName;

import com.calnotro.notification.history.service.data.AppListManager;
import com.calnotro.notification.history.service.data.TestApps;
import com.calnotro.notification.history.service.entity.InstalledApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListServiceTest {

    /**
     * One full create, start and destroy cycle on a new service instance, so only what the run
     * stored for AppListManager carries over between calls.
     */
    private void start() {
        Robolectric.buildService(AppListService.class).create().startCommand(0, 1).destroy();
    }

    @Test
    public void storesLauncherAppsOnceAndKeepsLockFlags() {
        TestApps.install("com.example.a", "Alpha", false);
        TestApps.install("com.example.b", "Beta", true);
        start();
        AppListManager manager = new AppListManager(RuntimeEnvironment.getApplication());
        List<InstalledApp> apps = manager.loadSortedApps();
        assertEquals(2, apps.size());
        assertEquals("Alpha", apps.get(0).getAppName());

        // The lock is set between two runs, so the second run must keep the flag on the row it
        // already stored.
        manager.lockPackage("com.example.b");
        start();
        assertEquals(2, manager.loadSortedApps().size());
        assertTrue(manager.isPackageLocked("com.example.b"));

        // The component is the package name plus ".Main", the launcher activity TestApps
        // registered for com.example.a. After it is removed, the next run leaves only
        // com.example.b.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeActivity(
                new ComponentName("com.example.a", "com.example.a.Main"));
        start();
        apps = manager.loadSortedApps();
        assertEquals(1, apps.size());
        assertEquals("com.example.b", apps.get(0).getPackageName());
    }
}
