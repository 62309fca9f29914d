/*
 * Exercises the create-a-pattern screen by dragging over the pattern view and reading the tip text
 * after each step. A pattern needs two matching drags of at least four cells; success saves it
 * through GesturePasswordStore, writes is_lock false and finishes with RESULT_OK. Every read of
 * is_lock passes true as default, so only an explicit false counts as saved. The first test then
 * shows that a splash started after saving routes to the unlock screen instead.
 */
package com.calnotro.notification.history.service.activity.lock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calnotro.notification.history.service.activity.splash.SplashActivity;
import com.calnotro.notification.history.service.util.GesturePasswordStore;
import com.calnotro.notification.history.service.util.SettingsStore;
import com.calnotro.notification.history.service.widget.PatternTouch;
import com.calnotro.notification.history.service.widget.SudokuPatternView;
import com.calnotro.notificationservice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SudokuLockActivityTest {
    private ActivityController<SudokuLockActivity> controller;
    private SudokuLockActivity activity;
    private SudokuPatternView view;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(SudokuLockActivity.class).setup();
        // Flushes work posted during setup so the views are in their first state before a test
        // reads them.
        shadowOf(Looper.getMainLooper()).idle();
        activity = controller.get();
        view = activity.findViewById(R.id.lock_pattern_view);
    }

    private String tip() {
        return ((TextView) activity.findViewById(R.id.lock_tip)).getText().toString();
    }

    /**
     * Cells are passed as indices, matching the digits GesturePasswordStore.parsePattern reads, so
     * drag(0, 1, 2, 5) is pattern "0125".
     */
    private void drag(int... cells) {
        PatternTouch.drag(view, cells);
        // Two seconds lets any delayed reset of the view or screen change run before the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void twoMatchingDragsSavePatternAndSplashThenAsksForIt() {
        // Before any drag the tip shows the introduction text.
        assertEquals(activity.getString(R.string.lock_tip_introduction), tip());
        drag(0, 1, 2, 5);
        assertEquals(activity.getString(R.string.lock_tip_need_to_confirm), tip());
        drag(0, 1, 2, 5);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(SettingsStore.getInstance().getBooleanWithDefault("is_lock", true));
        GesturePasswordStore store = new GesturePasswordStore(activity);
        // The store must accept the exact sequence drawn and refuse one that differs only in its
        // last cell.
        assertTrue(store.verifyPattern(GesturePasswordStore.parsePattern("0125")));
        assertFalse(store.verifyPattern(GesturePasswordStore.parsePattern("0124")));

        // With a saved pattern the same splash now routes to SudokuSelfUnlockActivity and says,
        // through lock_from, that it came from the main lock flow.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SudokuSelfUnlockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lock_from_lock_main_activity", next.getStringExtra("lock_from"));
    }

    @Test
    public void patternUnderFourCellsIsTooShort() {
        // Called without the looper idle so the Wrong mode is read before the delayed reset clears
        // it.
        PatternTouch.drag(view, 0, 1, 2);
        assertEquals(activity.getString(R.string.lock_tip_too_short), tip());
        assertEquals(SudokuPatternView.DisplayMode.Wrong, PatternTouch.displayMode(view));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A short pattern does not count as the first entry, so the next valid drag still gets the
        // confirm prompt and nothing is saved yet.
        drag(0, 1, 2, 5);
        assertEquals(activity.getString(R.string.lock_tip_need_to_confirm), tip());
        assertTrue(SettingsStore.getInstance().getBooleanWithDefault("is_lock", true));
    }

    @Test
    public void differentConfirmationIsWrongAndSavesNothing() {
        drag(0, 1, 2, 5);
        // Second drag differs from the first, so the confirm-wrong tip shows, the screen stays
        // open and is_lock is left as it was.
        drag(6, 7, 8, 5);
        assertEquals(activity.getString(R.string.lock_tip_confirm_wrong), tip());
        assertFalse(activity.isFinishing());
        assertTrue(SettingsStore.getInstance().getBooleanWithDefault("is_lock", true));
    }
}
