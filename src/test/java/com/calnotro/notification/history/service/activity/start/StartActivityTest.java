/*
 * Robolectric tests of the start screen's grouped app list, its header shortcuts, the statement
 * dialog and the permission chain behind locking an app. setUp installs one system app and two
 * third-party launcher apps, then runs AppListService, before any activity exists. Each test calls
 * open(), which stores the statement flag, builds StartActivity and drains the main looper. Group
 * contents are read through titles() as one "Title:count" string, so whole group layouts are
 * compared against ALL or ONE_LOCKED. The permission test fixes the order: usage access is asked
 * for first, then overlay, and the lock lands only after both are granted.
 */
package com.calnotro.notification.history.service.activity.start;

import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.calnotro.notification.history.service.activity.pwd.PasswordActivity;
import com.calnotro.notification.history.service.activity.setting.SettingLockActivity;
import com.calnotro.notification.history.service.clean.storage.StorageActivity;
import com.calnotro.notification.history.service.data.TestApps;
import com.calnotro.notification.history.service.memory.activity.MemoryCleanActivity;
import com.calnotro.notification.history.service.memory.service.AppListService;
import com.calnotro.notification.history.service.message.activity.MessageStartActivity;
import com.calnotro.notification.history.service.qr.activity.CaptureActivity;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notificationservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Nothing locked: Camera is the only system app, while Chat and Cards are third-party.
     */
    private static final String ALL = "System application:1 Third-party application:2";
    /**
     * After one third-party app is locked, a "My" group leads and the third-party group drops from
     * two apps to one.
     */
    private static final String ONE_LOCKED = "My:1 System application:1 Third-party application:1";
    private StartActivity activity;

    @Before
    public void setUp() {
        TestApps.install("com.example.camera", "Camera", true);
        TestApps.install("com.example.chat", "Chat", false);
        TestApps.install("com.example.cards", "Cards", false);
        // The service is created and given one start command here, so it has run before open()
        // builds the activity.
        Robolectric.buildService(AppListService.class).create().startCommand(0, 1);
    }

    private void open(boolean accepted) {
        // The flag is written before the activity is built because setup reads it: false brings up
        // the statement dialog that statementAcceptIsStoredAndDeclineCloses clicks through.
        SettingsStore.getInstance().putBoolean("accept_statement", accepted);
        activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Drains work posted during setup so the list and any dialog exist before the test reads
        // them.
        shadowOf(getMainLooper()).idle();
    }

    private String titles() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < activity.groups.size(); i++) {
            // Every group but the first is preceded by a space, giving for example "System
            // application:1 Third-party application:2".
            s.append(i == 0 ? "" : " ").append(activity.groups.get(i).getTitle()).append(':')
                    .append(activity.groups.get(i).getApps().size());
        }
        return s.toString();
    }

    /** Row view of the app list: adapter position of the group (header first), then the row. */
    private View row(int groupPosition, int row) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Adapter position 0 is the header, so groups.get(i) sits at position i + 1; with nothing
        // locked, row(2, 0) is the first third-party app.
        RecyclerView apps = list.findViewHolderForAdapterPosition(groupPosition).itemView.findViewById(R.id.apps_recycler_view);
        return apps.getChildAt(row);
    }

    private void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void clickInDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    @Test
    public void listsAppsInGroupsAndFilters() {
        open(true);
        assertEquals(ALL, titles());
        ((SearchView) activity.findViewById(R.id.app_search)).setQuery("Ca", false);
        assertEquals("System application:1 Third-party application:1", titles());
        assertEquals("Cards", activity.groups.get(1).getApps().get(0).getAppName());
    }

    @Test
    public void tapLocksAppIntoMyAndTapAgainUnlocks() {
        open(true);
        // Tapping the first third-party row locks it: it moves into "My" at adapter position 1 and
        // keeps its original category.
        click(row(2, 0));
        assertEquals(ONE_LOCKED, titles());
        assertEquals("Third-party application", activity.groups.get(0).getApps().get(0).getCategory());
        // The locked row's lock icon shows its state through isSelected.
        assertTrue(row(1, 0).findViewById(R.id.app_lock).isSelected());
        click(row(1, 0));
        assertEquals(ALL, titles());
    }

    private void touch(View v, int action, float x, long down) {
        // The y coordinate is fixed at 5 and meta state at 0; passing the same down time to every
        // event keeps them in one gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, 5, 0));
    }

    private String tapEntry(ViewGroup header, int i) {
        // Moves the looper clock 400 ms first, so delayed work left by the previous touch has run
        // before this tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        // Two pixels inside the entry's left edge, taken at the header's current scroll, so the
        // tap hits entry i.
        float x = header.getChildAt(i).getLeft() + 2;
        long t = SystemClock.uptimeMillis();
        touch(header, MotionEvent.ACTION_DOWN, x, t);
        touch(header, MotionEvent.ACTION_UP, x, t);
        // Each tap must start exactly one activity, whose class name is returned for comparison.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void headerEntriesOpenTheirScreens() {
        open(true);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        ViewGroup header = (ViewGroup) list.findViewHolderForAdapterPosition(0).itemView;
        // Entries 1 to 6 are tapped below; child 0 is never tapped.
        assertEquals(7, header.getChildCount());
        assertEquals(StorageActivity.class.getName(), tapEntry(header, 1));
        assertEquals(MemoryCleanActivity.class.getName(), tapEntry(header, 2));
        assertEquals(CaptureActivity.class.getName(), tapEntry(header, 3));
        assertEquals(MessageStartActivity.class.getName(), tapEntry(header, 4));
        long t = SystemClock.uptimeMillis();
        touch(header, MotionEvent.ACTION_DOWN, 300, t);
        touch(header, MotionEvent.ACTION_MOVE, 200, t);
        touch(header, MotionEvent.ACTION_MOVE, 20, t);
        touch(header, MotionEvent.ACTION_UP, 20, t);
        assertEquals(SettingLockActivity.class.getName(), tapEntry(header, 5));
        assertEquals(PasswordActivity.class.getName(), tapEntry(header, 6));
        assertTrue(header.getChildAt(6).getRight() <= header.getWidth());
    }

    @Test
    public void statementAcceptIsStoredAndDeclineCloses() {
        open(false);
        // Accepting persists the flag and keeps the activity open.
        clickInDialog(R.id.statement_ok_btn);
        assertTrue(SettingsStore.getInstance().getBoolean("accept_statement"));
        assertFalse(activity.isFinishing());

        // A second activity is built with the flag reset to false, so the dialog shows again for
        // the decline path.
        open(false);
        clickInDialog(R.id.statement_no_btn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingUsageAccessAsksForItThenForOverlay() {
        AppOpsManager ops = RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class);
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Marking the usage-stats op as ignored leaves this app without usage access.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pkg, AppOpsManager.MODE_IGNORED);
        // Lets the usage access settings intent resolve so the activity can start it.
        TestApps.addActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), "com.android.settings");
        open(true);
        click(row(2, 0));
        // Tapping a row without usage access opens the permission dialog instead of locking; its
        // button starts settings for a result.
        clickInDialog(R.id.btn_permission);
        IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, asked.intent.getAction());
        assertEquals(201, asked.requestCode);
        // The lock is held back while the permission is asked for, so the groups are unchanged.
        assertEquals(ALL, titles());
        // Back without access asks again through the dialog, which can be left.
        shadowOf(activity).receiveResult(asked.intent, 0, null);
        // Returning without access starts nothing on its own; the dialog has to be clicked again.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        clickInDialog(R.id.btn_permission);
        asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(201, asked.requestCode);

        // Usage access granted but overlay still missing: the next result leads to the overlay
        // request instead.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), pkg, AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf(activity).receiveResult(asked.intent, 0, null);
        clickInDialog(R.id.btn_permission);
        asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        // With both permissions granted, the pending lock from the earlier tap is applied.
        shadowOf(activity).receiveResult(asked.intent, 0, null);
        shadowOf(getMainLooper()).idle();
        assertEquals(ONE_LOCKED, titles());
    }
}
