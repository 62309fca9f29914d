/*
 * Tests LockService's polling of foreground apps. setUp installs three apps, lets AppListService
 * store them, locks one package, turns the app lock on, saves the gesture pattern and starts
 * LockService. Each check fakes a MOVE_TO_FOREGROUND usage event, advances the main looper by one
 * poll interval and then reads which activity, if any, that poll started. Locking again after an
 * unlock is checked two ways: by the timed delay and by the screen-off broadcast.
 */
package com.calnotro.notification.history.service.memory.service;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;

import com.calnotro.notification.history.service.activity.lock.SudokuSelfUnlockActivity;
import com.calnotro.notification.history.service.data.AppListManager;
import com.calnotro.notification.history.service.data.TestApps;
import com.calnotro.notification.history.service.util.GesturePasswordStore;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notification.history.service.widget.PatternTouch;
import com.calnotro.notificationservice.R;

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
        // AppListService runs first, so the app list is stored before AppListManager locks one of
        // its packages.
        Robolectric.buildService(AppListService.class).create().startCommand(0, 1);
        manager = new AppListManager(RuntimeEnvironment.getApplication());
        manager.lockPackage("com.example.locked");
        SettingsStore.getInstance().putBoolean("app_lock_state", true);
        // Pattern "0125" stands for cells 0, 1, 2 and 5, the same cells PatternTouch.drag draws in
        // unlockFromLockScreen. If the two differ, the unlock screen never finishes.
        new GesturePasswordStore(RuntimeEnvironment.getApplication()).savePattern(GesturePasswordStore.parsePattern("0125"));
        Robolectric.buildService(LockService.class).create().startCommand(0, 1);
        // Clears any activity started during setup, so each toFront call reports only what its own
        // poll launched.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The app came to the front a moment ago, then one poll runs. */
    private Intent toFront(String pkg) {
        UsageStatsManager usm = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager.class);
        // The event is stamped one millisecond in the past, so it is already there when the next
        // poll reads usage events.
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis() - 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Advancing by exactly POLL_INTERVAL lets one poll run. getNextStartedActivity then gives
        // null if that poll launched nothing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(LockService.POLL_INTERVAL));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The locked app comes to the front and the stored pattern is drawn on the screen that opens. */
    private void unlockFromLockScreen() {
        Intent intent = toFront("com.example.locked");
        SudokuSelfUnlockActivity unlock = Robolectric.buildActivity(SudokuSelfUnlockActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        PatternTouch.drag(unlock.findViewById(R.id.unlock_lock_view), 0, 1, 2, 5);
        // The unlock screen finishing shows that the drawn pattern matched the stored one.
        assertTrue(unlock.isFinishing());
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
        // A 60000 ms delay before locking again. The waits below of 30 s and then 31 s more fall
        // on either side of that mark.
        SettingsStore.getInstance().putLong("lock_apart_milliseconds", 60000);
        unlockFromLockScreen();
        // Just after the unlock, the same app coming to the front must not open the lock screen
        // again.
        assertNull(toFront("com.example.locked"));
        // Moves another app to the front. After 30 s the package is still unlocked, and after 61 s
        // in all it is locked again with its unlock mark cleared.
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
        unlockFromLockScreen();
        // The unlocked app is in front when the screen goes off, and lock_auto_screen has not been
        // set yet, so the package stays unlocked.
        toFront("com.example.locked");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertFalse(manager.isPackageLocked("com.example.locked"));

        // With the setting on, the same broadcast locks the package again, and the next foreground
        // poll opens the unlock screen once more.
        SettingsStore.getInstance().putBoolean("lock_auto_screen", true);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(getMainLooper()).idle();
        assertTrue(manager.isPackageLocked("com.example.locked"));
        assertEquals(SudokuSelfUnlockActivity.class.getName(), toFront("com.example.locked").getComponent().getClassName());
    }
}
