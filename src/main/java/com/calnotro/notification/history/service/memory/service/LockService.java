/*
 * Polls once a second on the main thread while the app lock setting is on, and stops itself the
 * first time it finds the setting off. Each tick finds the newest app moved to the foreground and
 * starts the unlock activity when that app is locked and has changed. Apps that were unlocked are
 * timed out through leftAt. The screen-off receiver and the poll share leftAt and foreground on
 * the main thread. AppListManager holds the lock and unlock flags that relock changes.
 */
package com.calnotro.notification.history.service.memory.service;

import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;

import com.calnotro.notification.history.service.activity.lock.SudokuSelfUnlockActivity;
import com.calnotro.notification.history.service.data.AppListManager;
import com.calnotro.notification.history.service.entity.InstalledApp;
import com.calnotro.notification.history.service.util.SettingsStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * While "app_lock_state" is on, polls the usage events of the last minute for the app that came
 * to the front last and, when that app changes, shows the unlock screen ("lock_from_unlock") for a locked one. An app unlocked there (its
 * isSetUnLock flag set) locks again "lock_apart_milliseconds" after it leaves the front, and at
 * once on screen off when "lock_auto_screen" is on.
 */
public class LockService extends Service {
    static final long POLL_INTERVAL = 1000;
    /**
     * Only the last minute of events is read. An app that came to the front earlier and is still
     * there yields no event, so foreground stays as it was.
     */
    private static final long EVENT_WINDOW = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AppListManager appListManager;
    private UsageStatsManager usageStatsManager;
    /**
     * This flag guards against repeated start commands, so only one poll chain is ever queued.
     */
    private boolean polling;
    private String foreground;
    /** Apps unlocked from the lock screen that left the front, with when they left (elapsed realtime). */
    private final Map<String, Long> leftAt = new HashMap<>();

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!SettingsStore.getInstance().getBoolean("app_lock_state")) {
                polling = false;
                stopSelf();
                return;
            }
            checkForeground();
            handler.postDelayed(this, POLL_INTERVAL);
        }
    };

    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SettingsStore.getInstance().getBooleanWithDefault("lock_auto_screen", false)) {
                for (InstalledApp app : appListManager.loadSortedApps()) {
                    if (app.isUnLockSet()) {
                        relock(app.getPackageName());
                    }
                }
                // Clearing foreground makes the next tick treat the current app as newly in front.
                // An app brought to the front 30 s before screen off is therefore still the newest
                // event after screen on, and its lock screen shows again.
                leftAt.clear();
                foreground = null;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appListManager = new AppListManager(this);
        usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        // The receiver is registered as not exported on Android 13 and later, where that flag form
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(screenOffReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(screenOffReceiver, filter);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!SettingsStore.getInstance().getBoolean("app_lock_state")) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!polling) {
            polling = true;
            handler.postDelayed(poll, POLL_INTERVAL);
        }
        // START_STICKY asks the system to restart the service if it is killed while polling.
        return START_STICKY;
    }

    private void checkForeground() {
        // Wall-clock time bounds the event query, which takes wall-clock times. Elapsed realtime
        // times the relock delay, so changing the clock does not move it.
        long now = System.currentTimeMillis();
        long elapsed = SystemClock.elapsedRealtime();
        UsageEvents events = usageStatsManager.queryEvents(now - EVENT_WINDOW, now);
        String top = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events.hasNextEvent()) {
            // The same Event object is refilled on each pass. Events arrive oldest first, so the
            // last foreground move seen is the newest.
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        if (top != null && !top.equals(foreground)) {
            // Only an app with its unlock flag set starts a relock countdown when it leaves the
            // front.
            if (foreground != null && appListManager.isUnLockSet(foreground)) {
                leftAt.put(foreground, elapsed);
            }
            foreground = top;
            // Returning to the front before the delay runs out cancels that app's pending relock.
            leftAt.remove(top);
            // This app's own package is skipped, so its unlock activity coming to the front never
            // triggers another prompt.
            if (!top.equals(getPackageName()) && appListManager.isPackageLocked(top)) {
                Intent intent = new Intent(this, SudokuSelfUnlockActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("lock_package_name", top);
                intent.putExtra("lock_from", "lock_from_unlock");
                startActivity(intent);
            }
        }
        // With the default delay of 0, an app relocks on the first tick after it leaves. With a
        // delay of 5000, an app that left at elapsed 100000 is still kept at 104000 and relocked
        // at 105000.
        long delay = SettingsStore.getInstance().getLong("lock_apart_milliseconds", 0);
        Iterator<Map.Entry<String, Long>> it = leftAt.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            if (elapsed - entry.getValue() >= delay) {
                relock(entry.getKey());
                // Entries are removed through the iterator, so the map is not changed behind the
                // running loop.
                it.remove();
            }
        }
    }

    /**
     * The unlock flag is cleared and the package is then locked again through AppListManager.
     */
    private void relock(String packageName) {
        appListManager.setUnLockFlag(packageName, false);
        appListManager.lockPackage(packageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(poll);
        unregisterReceiver(screenOffReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
