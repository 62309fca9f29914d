/*
 * Checks AppListManager with three installed launcher apps. setUp feeds the package manager's
 * launcher activities to refreshInstalledApps, and each test then reads the stored list back
 * through loadSortedApps or the per-package lock queries.
 */
package com.calnotro.notification.history.service.data;

import android.content.pm.PackageManager;

import com.calnotro.notification.history.service.entity.InstalledApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppListManagerTest {
    private AppListManager manager;

    @Before
    public void setUp() throws PackageManager.NameNotFoundException {
        TestApps.install("com.example.a", "Alpha", false);
        TestApps.install("com.example.b", "Beta", false);
        // This search app is installed so the test can show it is skipped.
        TestApps.install("com.google.android.googlequicksearchbox", "Search", true);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        manager = new AppListManager(RuntimeEnvironment.getApplication());
        manager.refreshInstalledApps(pm.queryIntentActivities(TestApps.launcherIntent(), 0));
    }

    @Test
    public void refreshSkipsOwnAndSearchAppAndStartsUnlocked() {
        List<InstalledApp> apps = manager.loadSortedApps();
        // Only Alpha and Beta remain; the search app and this app's own package are left out.
        assertEquals(2, apps.size());
        for (InstalledApp app : apps) {
            assertFalse(app.isLocked());
            assertFalse(app.isUnLockSet());
        }
    }

    @Test
    public void lockedAppsSortFirst() {
        manager.lockPackage("com.example.b");
        List<InstalledApp> apps = manager.loadSortedApps();
        assertEquals("com.example.b", apps.get(0).getPackageName());
        assertTrue(apps.get(0).isLocked());
        manager.unlockPackage("com.example.b");
        // Unlocking puts com.example.a first again.
        assertEquals("com.example.a", manager.loadSortedApps().get(0).getPackageName());
    }

    @Test
    public void unlockFlagIsReadBackFromItsOwnColumn() {
        manager.setUnLockFlag("com.example.a", true);
        assertTrue(manager.isUnLockSet("com.example.a"));
        // Setting the unlock flag does not lock the package.
        assertFalse(manager.isPackageLocked("com.example.a"));
    }
}
