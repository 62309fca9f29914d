/*
 * Checks the path rules FileTypes uses to sort files into cache, log, temp and residue. Cache is
 * recognised by a ".cache" folder or extension; log and temp are recognised by extension, with any
 * letter case.
 */
package com.calnotro.notification.history.service.core.filetype;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileTypesTest {

    private final File root = new File("/sdcard");

    @Test
    public void cacheLogAndTempGoByFolderOrExtension() {
        assertTrue(FileTypes.isCacheFile(new File(root, "a/.cache/x")));
        assertTrue(FileTypes.isCacheFile(new File(root, "x.cache")));
        // A folder merely named "cached" does not count as cache.
        assertFalse(FileTypes.isCacheFile(new File(root, "cached/x.dat")));
        assertTrue(FileTypes.isLogFile(new File(root, "crash.LOG")));
        // A name that starts with "log" or "tmp" but has another extension does not count.
        assertFalse(FileTypes.isLogFile(new File(root, "log.txt")));
        assertTrue(FileTypes.isTempFile(new File(root, "b.temp")));
        assertFalse(FileTypes.isTempFile(new File(root, "tmp.txt")));
    }

    @Test
    public void residueIsLeftInAndroidDataByAnUninstalledPackage() {
        String self = RuntimeEnvironment.getApplication().getPackageName();
        assertTrue(FileTypes.isResidueFile(new File(root, "Android/data/com.gone.app/files/a.dat")));
        assertTrue(FileTypes.isResidueFile(new File(root, "Android/obb/com.gone.app/main.obb")));
        // This app's own package is installed, so its Android/data folder is not residue.
        assertFalse(FileTypes.isResidueFile(new File(root, "Android/data/" + self + "/files/a.dat")));
        // Only the Android/data and Android/obb trees are looked at; the same layout under Music
        // is not residue.
        assertFalse(FileTypes.isResidueFile(new File(root, "Music/data/com.gone.app/a.dat")));
    }
}
