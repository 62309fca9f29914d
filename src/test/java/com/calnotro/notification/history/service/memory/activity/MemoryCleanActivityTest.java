/*
 * Builds the memory clean screen through its whole lifecycle with Robolectric and checks that the
 * presenter's fragment list reaches the pager and the tab bar. The expected result is one page,
 * one tab, and an attached StorageFragment at position 0.
 */
package com.calnotro.notification.history.service.memory.activity;

import com.calnotro.notification.history.service.clean.storage.StorageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoryCleanActivityTest {

    @Test
    public void screenShowsThePresentersFragmentsAsTabs() {
        MemoryCleanActivity activity = Robolectric.buildActivity(MemoryCleanActivity.class).setup().get();
        // Runs the pending main-looper tasks, so work that setup posted has finished before
        // isAdded is checked.
        shadowOf(getMainLooper()).idle();

        assertNotNull(activity.presenter);
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.tabLayout.getTabCount());
        assertTrue(activity.pagerAdapter.getItem(0) instanceof StorageFragment);
        assertTrue(activity.pagerAdapter.getItem(0).isAdded());
    }
}
