/*
 * Tests the lock settings screen by clicking its rows and reading both the label text and the
 * SettingsStore value behind it. The app-lock switch also starts and stops LockService, and the
 * change-password row opens SudokuLockActivity for a result. The lock delay is picked from a
 * dialog list, which stores a millisecond value and closes itself.
 */
package com.calnotro.notification.history.service.activity.setting;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calnotro.notification.history.service.activity.lock.SudokuLockActivity;
import com.calnotro.notification.history.service.memory.service.LockService;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notificationservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingLockActivityTest {
    private SettingLockActivity activity;
    /**
     * SettingsStore is a shared singleton, so the test reads the same values the screen writes.
     */
    private final SettingsStore store = SettingsStore.getInstance();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingLockActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Flushes work the click posted, so checks after it see the final state.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void appLockSwitchStartsAndStopsLockService() {
        // Turning the switch on stores app_lock_state, starts LockService and changes the tip
        // text.
        click(R.id.switch_compat);
        assertTrue(store.getBoolean("app_lock_state"));
        assertEquals(LockService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(activity.getString(R.string.open_app_require_open), text(R.id.lock_tip));
        click(R.id.switch_compat);
        assertFalse(store.getBoolean("app_lock_state"));
        // Turning it off again clears the flag and stops that same service.
        assertEquals(LockService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void rowsToggleTheirSettings() {
        // Each toggle row starts at "Off" and shows "On" once clicked, and its label follows the
        // stored flag.
        assertEquals("Off", text(R.id.lock_screen_switch));
        click(R.id.lock_screen);
        assertTrue(store.getBoolean("lock_auto_screen"));
        assertEquals("On", text(R.id.lock_screen_switch));
        click(R.id.lock_take_pic);
        assertTrue(store.getBoolean("AutoRecordPic"));
        assertEquals("On", text(R.id.lock_take_pic_switch));
        click(R.id.is_show_path);
        assertTrue(store.getBoolean("lock_is_hide_line"));
        click(R.id.btn_change_pwd);
        assertEquals(SudokuLockActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void lockTimePickIsStored() {
        // Before any pick the delay label reads "immediately".
        assertEquals("immediately", text(R.id.lock_time));
        click(R.id.lock_when);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView times = dialog.findViewById(R.id.recycler_view);
        assertEquals(8, times.getAdapter().getItemCount());
        // RecyclerView builds holders only for positions on screen, so scrolling first keeps the
        // holder lookup below from returning null.
        times.scrollToPosition(3);
        shadowOf(getMainLooper()).idle();
        times.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        // Position 3 is "3 minutes", stored as 3 × 60 × 1000 = 180000 ms.
        assertEquals("3 minutes", text(R.id.lock_time));
        // The -1 default makes a missing key fail the check instead of matching.
        assertEquals(180000L, store.getLong("lock_apart_milliseconds", -1));
        // Picking an entry also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
