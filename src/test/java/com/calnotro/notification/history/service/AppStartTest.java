/*
 * Checks what the application and its splash screen do on a fresh start. The application's
 * start-up must already have stored the default package list and filter setting before any
 * activity runs. The splash screen starts its services at once and routes to another activity
 * after a delay, which the tests reach by advancing the paused main looper.
 */
package com.calnotro.notification.history.service;

import android.content.Intent;

import com.calnotro.notification.history.service.activity.lock.SudokuLockActivity;
import com.calnotro.notification.history.service.activity.splash.SplashActivity;
import com.calnotro.notification.history.service.dialog.PreferenceUtils;
import com.calnotro.notification.history.service.memory.service.AppListService;
import com.calnotro.notification.history.service.memory.service.LockService;
import com.calnotro.notification.history.service.util.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startStoresDefaultsAndSplashLeadsToPatternCreation() {
        // The cast relies on the manifest naming AppLockApplication, whose start-up has already
        // run by the time Robolectric hands it out.
        AppLockApplication app = (AppLockApplication) RuntimeEnvironment.getApplication();
        // The defaults are written at application start, so they exist before any screen opens:
        // ten package names and the "custom" filter flag.
        List<String> packages = PreferenceUtils.getList(app, "packageNames");
        assertEquals(10, packages.size());
        assertTrue(packages.contains("com.whatsapp"));
        assertEquals("custom", PreferenceUtils.getPreference(app, "filterFlag", "").toString());

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Services are queued in start order; the first one must be AppListService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppListService.class.getName(), service.getComponent().getClassName());
        // The next activity is started only after a delay, so nothing would be queued without
        // advancing the clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        // With no pattern saved yet, the splash leads to SudokuLockActivity.
        assertEquals(SudokuLockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashLeftDuringTheFadeOpensNothing() {
        // Left before its first frame: under the host a drawn frame ends the fade at once.
        Robolectric.buildActivity(SplashActivity.class).create().start().resume().pause().stop().destroy();
        // Two seconds covers the delay seen in the first test, so an empty queue here means the
        // destroyed splash cancelled its navigation rather than just not getting to it yet.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void splashStartsLockServiceWhenAppLockIsOn() {
        // Set before the splash is built, because the splash reads this flag while being set up.
        SettingsStore.getInstance().putBoolean("app_lock_state", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppLockApplication app = (AppLockApplication) RuntimeEnvironment.getApplication();
        // Each call pops one queued service, so the two asserts also fix the order:
        // AppListService, then LockService.
        assertEquals(AppListService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(LockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
