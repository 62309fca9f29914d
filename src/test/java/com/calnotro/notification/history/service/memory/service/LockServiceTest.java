package com.calnotro.notification.history.service.memory.service;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import com.calnotro.notification.history.service.activity.lock.SudokuSelfUnlockActivity;
import com.calnotro.notification.history.service.data.AppListManager;
import com.calnotro.notification.history.service.data.TestApps;
import com.calnotro.notification.history.service.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    private AppListManager manager;

    @Before
    public void setUp() {
        TestApps.install("com.example.locked", "Locked", false);
        TestApps.install("com.example.open", "Open", false);
        TestApps.install("com.example.home", "Home", true);
        Robolectric.buildService(AppListService.class).create().startCommand(0, 1);
        manager = new AppListManager(RuntimeEnvironment.getApplication());
        manager.lockPackage("com.example.locked");
        SettingsStore.getInstance().putBoolean("app_lock_state", true);
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The app came to the front a moment ago, then one poll runs. */
    private Intent toFront(String pkg) {
        UsageStatsManager usm = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(LockService.POLL_INTERVAL));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the unlock screen stores for "lock_from_unlock". */
    private void unlockFromLockScreen() {
        manager.setUnLockFlag("com.example.locked", true);
        manager.unlockPackage("com.example.locked");
    }

    @Test
    public void lockedAppInFrontOpensUnlockScreen() {
        assertNull(toFront("com.example.open"));
        Intent intent = toFront("com.example.locked");
        assertEquals(SudokuSelfUnlockActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.example.locked", intent.getStringExtra("lock_package_name"));
        assertEquals("lock_from_unlock", intent.getStringExtra("lock_from"));
    }

    @Test
    public void unlockedAppLocksAgainAfterTheDelay() {
        SettingsStore.getInstance().putLong("lock_apart_milliseconds", 60000);
        toFront("com.example.locked");
        unlockFromLockScreen();
        assertNull(toFront("com.example.locked"));
        toFront("com.example.home");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(manager.isPackageLocked("com.example.locked"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(manager.isPackageLocked("com.example.locked"));
        assertFalse(manager.isUnLockSet("com.example.locked"));
    }

    @Test
    public void screenOffLocksAgainOnlyWhenSet() {
        SettingsStore.getInstance().putLong("lock_apart_milliseconds", 60000);
        toFront("com.example.locked");
        unlockFromLockScreen();
        toFront("com.example.locked");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertFalse(manager.isPackageLocked("com.example.locked"));

        SettingsStore.getInstance().putBoolean("lock_auto_screen", true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertTrue(manager.isPackageLocked("com.example.locked"));
        assertEquals(SudokuSelfUnlockActivity.class.getName(), toFront("com.example.locked").getComponent().getClassName());
    }
}
