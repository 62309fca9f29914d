/*
 * Robolectric tests of the junk scan screen, run against real files written under external storage
 * and faked processes, usage stats and storage stats. Each test builds StorageActivity, then polls
 * with waitFor until the fragment's boomView is visible, which marks the end of the scan; the scan
 * runs off the main thread, so polling alternates looper idling with sleeps. Results are read from
 * the JunkAdapter's groups in the order Running apps, Cache, Log, Residual and Temp. ProcessHost
 * reports each process's memory in kB equal to its pid, which makes the running-app size
 * predictable.
 */
package com.calnotro.notification.history.service.clean.storage;

import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnotro.notification.history.service.clean.widget.ConfirmDialog;
import com.calnotro.notification.history.service.core.manager.ProcessHost;
import com.calnotro.notification.history.service.core.model.JunkEntry;
import com.calnotro.notification.history.service.core.model.JunkGroup;
import com.calnotro.notification.history.service.data.TestApps;
import com.calnotro.notificationservice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class StorageActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void scanShowsTheGroupsAndCleanDeletesTheTickedFilesAndStopsTheApp() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Sizes are chosen so that each group shows a distinct formatted total: 600 B, 1500 B
        // (shown as "1 K") and 300 B.
        File cache = write(new File(root, "game/cache/img.dat"), 600);
        File log = write(new File(root, "crash.log"), 1500);
        File temp = write(new File(root, "upload.tmp"), 300);
        // Pid 100 makes ProcessHost report 100 kB for the game, which is the "100 K" the running
        // apps group shows.
        ProcessHost.setProcesses(ProcessHost.run("com.example.game", 100, 10042, false));
        grantUsageAccessAndStorage();
        // An app whose stats can't be read still counts, so the scan ends.
        TestApps.install("com.example.nostats", "No stats", false);

        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
        StorageFragment fragment = (StorageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> fragment.boomView.getVisibility() == View.VISIBLE);

        JunkAdapter adapter = (JunkAdapter) fragment.expandableList.getExpandableListAdapter();
        String[] titles = {"Running apps", "Cache files", "Log files", "Residual files", "Temp files"};
        // Residual is "0 B" because no file sits in a leftover package folder.
        String[] sizes = {"100 K", "600 B", "1 K", "0 B", "300 B"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], adapter.getGroupItem(i).getTitle());
            assertEquals(sizes[i], adapter.getGroupItem(i).getTotalSize());
            assertFalse(adapter.getGroupItem(i).isProgressVisible());
        }
        assertEquals("com.example.game", entry(adapter, 0).getProcessInfo().getProcessName());
        // The app cache scan's entries, 100 B for each app with stats, join the cache files unticked.
        JunkGroup cacheGroup = adapter.getGroupItem(1);
        assertEquals(cache.getAbsolutePath(), cacheGroup.getItem(0).getJunkItem().getPath());
        // The cache file plus one 100 B entry for each of the two apps that had stats registered.
        assertEquals(3, cacheGroup.getItems().size());
        for (int i = 1; i < 3; i++) {
            assertEquals(100, cacheGroup.getItem(i).getJunkItem().getSize());
            assertFalse(cacheGroup.getItem(i).isChecked());
        }
        assertEquals(log.getAbsolutePath(), entry(adapter, 2).getJunkItem().getPath());
        // An empty group has a null item list rather than an empty one.
        assertNull(adapter.getGroupItem(3).getItems());
        assertFalse(entry(adapter, 4).isChecked());
        // Matches the ticked entries: 102400 B for the process, 600 B of cache and 1500 B of log
        // make 104500 B, which shows as "102 K"; the unticked app caches and temp file add
        // nothing.
        assertEquals("102 K", headerTotal(fragment));

        // A click on a group row expands it; unticking the log leaves it out of the selection.
        adapter.getGroupView(2, false, null, fragment.expandableList).performClick();
        ((CheckBox) adapter.getChildView(2, 0, true, null, fragment.expandableList).findViewById(R.id.cb_junk)).performClick();
        // Dropping the 1500 B log leaves 103000 B, shown as "101 K".
        waitFor(() -> fragment.expandableList.isGroupExpanded(2) && "101 K".equals(headerTotal(fragment)));
        assertFalse(entry(adapter, 2).isChecked());
        // A recycled row showing the unticked temp file leaves the running app it showed before ticked.
        View row = adapter.getChildView(0, 0, false, null, fragment.expandableList);
        adapter.getChildView(4, 0, true, row, fragment.expandableList);
        // Binding the unticked temp file into that reused row must not untick the running app it
        // showed before.
        assertTrue(entry(adapter, 0).isChecked());

        fragment.boomView.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Only ticked files are deleted: the cache file goes, while the unticked log and temp file
        // stay.
        assertFalse(cache.exists());
        assertTrue(log.exists());
        assertTrue(temp.exists());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The ticked running app is stopped as a background package.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
    }

    @Test
    public void aMountedSdCardWhoseIdIsNoUuidLetsTheScanEnd() throws Exception {
        write(new File(Environment.getExternalStorageDirectory(), "crash.log"), 1500);
        TestApps.install("com.example.game", "Game", false);
        grantUsageAccessAndStorage();
        StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        // A removable card whose fs UUID is not in UUID form; the scan must still finish and list
        // the game's cache from the primary volume.
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("card", new File("/storage/1A2B-3C4D"), "SD card",
                Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsPrimary(false).setIsRemovable(true).setFsUuid("1A2B-3C4D").build());

        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
        StorageFragment fragment = (StorageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> fragment.boomView.getVisibility() == View.VISIBLE);
        JunkGroup cacheGroup = ((JunkAdapter) fragment.expandableList.getExpandableListAdapter()).getGroupItem(1);
        assertTrue(cacheGroup.getItems().stream().anyMatch(e -> "com.example.game".equals(e.getJunkItem().getName())));
    }

    @Test
    public void withoutUsageAccessTheScanEndsAndAsksForItOnce() throws Exception {
        TestApps.install("com.example.one", "One", false);
        TestApps.install("com.example.two", "Two", false);
        StorageActivity activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
        StorageFragment fragment = (StorageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        waitFor(() -> fragment.boomView.getVisibility() == View.VISIBLE);
        // With two apps and no usage access, the settings screen is started exactly once.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static String headerTotal(StorageFragment fragment) {
        // Measuring and laying out at 1080 by 1920 makes the list create and bind the header view
        // that holds tv_total_size.
        fragment.expandableList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.expandableList.layout(0, 0, 1080, 1920);
        return ((TextView) fragment.expandableList.findViewById(R.id.tv_total_size)).getText().toString();
    }

    private static JunkEntry entry(JunkAdapter adapter, int group) {
        JunkGroup junkGroup = adapter.getGroupItem(group);
        // Callers use this only for groups expected to hold exactly one entry.
        assertEquals(1, junkGroup.getItems().size());
        return junkGroup.getItem(0);
    }

    private void grantUsageAccessAndStorage() {
        long now = System.currentTimeMillis();
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // One daily usage record for this app's own package, covering the last minute, is how the
        // test grants usage access.
        shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName(app.getPackageName()).setFirstTimeStamp(now - 60000).setLastTimeStamp(now).build());
        StorageManager sm = (StorageManager) app.getSystemService(Context.STORAGE_SERVICE);
        shadowOf(sm).addStorageVolume(new StorageVolumeBuilder("primary", Environment.getExternalStorageDirectory(),
                "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setFsUuid(null).build());
        StorageStatsManager ssm = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        // Only apps installed at this point receive stats, each reporting 100 B of cache.
        for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(0)) {
            StorageStats stats = new StorageStats();
            stats.cacheBytes = 100;
            shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, info.packageName, Process.myUserHandle(), stats);
        }
    }

    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is all zero bytes; only the length matters.
            out.write(new byte[size]);
        }
        return file;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling plus a 20 ms sleep, about 10 s, then the assert fails the
        // test instead of letting it hang.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
