/*
 * Checks ProcessManager.scanProcesses against ProcessHost's faked processes. Processes that share
 * a uid merge into one entry named after the larger one, and system apps are left out.
 */
package com.calnotro.notification.history.service.core.manager;

import com.calnotro.notification.history.service.core.model.AppProcessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessHost.class)
public class ProcessManagerTest {

    @Test
    public void processesOfOneUidMergeIntoTheLargestAndSystemAppsAreDropped() throws Exception {
        ProcessHost.setProcesses(
                ProcessHost.run("com.example.small", 1000, 10001, false),
                ProcessHost.run("com.example.big", 3000, 10001, false),
                ProcessHost.run("com.example.other", 500, 10002, false),
                ProcessHost.run("com.example.system", 700, 10003, true));

        List<AppProcessInfo> result = ProcessManager.getInstance().scanProcesses();

        // Four processes give two entries: the uid 10001 pair merges, and the system app is
        // dropped.
        assertEquals(2, result.size());
        assertEquals("com.example.big", result.get(0).getProcessName());
        // 1000 kB plus 3000 kB makes 4000 kB, or 4096000 bytes, under the larger process's name.
        assertEquals(4000 * 1024, result.get(0).getMemory());
        assertEquals("com.example.other", result.get(1).getProcessName());
        assertEquals(500 * 1024, result.get(1).getMemory());
    }
}
