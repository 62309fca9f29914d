/*
 * Walks external storage up to five directory levels deep and sorts files into cache, residue, log
 * and temp groups using the FileTypes tests, reporting the results to a ScanListener.
 * scanDirectory adds each match to its group's children and size and calls onItemFound as it goes.
 * doInBackground then sorts each non-empty group and adds it to allGroups and to its own list.
 * onPostExecute hands the four lists to onScanFinished and clears the running flag that a
 * 30-second timer from onPreExecute checks before calling onScanError.
 */
package com.calnotro.notification.history.service.core.task;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.core.file.FileUtils;
import com.calnotro.notification.history.service.core.filetype.FileTypes;
import com.calnotro.notification.history.service.core.model.JunkItem;
import com.calnotro.notification.history.service.model.base.JunkInfo;
import com.calnotro.notification.history.service.core.task.listener.ScanListener;

import android.content.pm.PackageManager;

import rx.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

public class StorageScanTask extends AsyncTask<Void, Void, Void> {

    private ScanListener listener;

    /**
     * Set to false only in onPostExecute. A cancelled AsyncTask gets onCancelled instead, so in
     * that case the timer still sees true.
     */
    private boolean running = true;

    private JunkItem cacheGroup;
    private JunkItem residueGroup;
    private JunkItem logGroup;
    private JunkItem tempGroup;

    /**
     * Collects the non-empty groups in a fixed order: cache, residue, log, temp.
     */
    private ArrayList<JunkItem> allGroups;

    private ArrayList<JunkItem> cacheGroups;
    private ArrayList<JunkItem> residueGroups;
    private ArrayList<JunkItem> logGroups;
    private ArrayList<JunkItem> tempGroups;

    public StorageScanTask(ScanListener listener) {
        this.listener = listener;
        cacheGroup = new JunkItem();
        residueGroup = new JunkItem();
        logGroup = new JunkItem();
        tempGroup = new JunkItem();
        allGroups = new ArrayList<JunkItem>();
        cacheGroups = new ArrayList<JunkItem>();
        residueGroups = new ArrayList<JunkItem>();
        logGroups = new ArrayList<JunkItem>();
        tempGroups = new ArrayList<JunkItem>();
    }

    /**
     * Entries start visible and checked; the size is file.length() in bytes.
     */
    private JunkItem createEntry(File file) {
        JunkItem entry = new JunkItem();
        entry.setSize(file.length());
        entry.setName(file.getName());
        entry.setPath(file.getAbsolutePath());
        entry.setExpanded(false);
        entry.setVisible(true);
        entry.setChecked(true);
        return entry;
    }

    // Walks the directory tree up to five levels deep and sorts matching files into their groups.
    private void scanDirectory(File path, int depth) {
        // Depth trace: the root is 0, so files in directories down to depth 5 are read, and the
        // depth < 5 test below stops the walk from entering their subdirectories.
        if (null != path && path.exists() && depth <= 5 && !isCancelled()) {
            File[] files = path.listFiles();
            if (null != files) {
                for (File file : files) {
                    if (isCancelled()) {
                        return;
                    }

                    if (file.isFile()) {
                        JunkItem entry = null;

                        // The tests run in this order, so a file that matches several types goes
                        // only into the first matching group.
                        if (FileTypes.isCacheFile(file)) {
                            entry = createEntry(file);
                            cacheGroup.getChildren().add(entry);
                            cacheGroup.setSize(cacheGroup.getSize() + entry.getSize());
                            // For a cache file read as an APK with a name, the version test
                            // replaces the group's checked flag, so the last such file found
                            // decides it.
                            JunkInfo info = FileUtils.getApkInfo(file.getAbsolutePath());
                            if (null != info && !TextUtils.isEmpty(info.getName())) {
                                cacheGroup.setChecked(isPackageAtLeastVersion(info.getCount(), info.getName()));
                            }
                        } else if (FileTypes.isResidueFile(file)) {
                            entry = createEntry(file);
                            residueGroup.getChildren().add(entry);
                            residueGroup.setSize(residueGroup.getSize() + entry.getSize());
                        } else if (FileTypes.isLogFile(file)) {
                            entry = createEntry(file);
                            logGroup.getChildren().add(entry);
                            logGroup.setSize(logGroup.getSize() + entry.getSize());
                        } else if (FileTypes.isTempFile(file)) {
                            entry = createEntry(file);
                            // Temp entries start unchecked, unlike the other three groups.
                            entry.setChecked(false);
                            tempGroup.getChildren().add(entry);
                            tempGroup.setSize(tempGroup.getSize() + entry.getSize());
                        }

                        if (null != entry) {
                            listener.onItemFound(entry);
                        }
                    } else {
                        if (depth < 5) {
                            scanDirectory(file, depth + 1);
                        }
                    }
                }
            }

        }
    }

    /**
     * True when the installed package's versionCode is at least the given value, and false when
     * the package is not installed. Example: given 40 with 42 installed, it returns true; given
     * 45, it returns false.
     */
    private boolean isPackageAtLeastVersion(int versionCode, String packageName) {
        boolean result = false;

        try {
            int currentVersion = AppLockApplication.getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
            if (versionCode <= currentVersion) {
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {

        }

        return result;
    }

    @Override
    protected Void doInBackground(Void... params) {
        listener.onScanStart();

        if (isCancelled()) {
            listener.onScanCancel();
            return null;
        }

        // Only the primary external storage directory is scanned.
        File path = Environment.getExternalStorageDirectory();
        if (null != path) {
            scanDirectory(path, 0);
        }

        // A group with a zero total is left out, so any of the four lists passed to onScanFinished
        // can be empty.
        if (cacheGroup.getSize() > 0) {
            // Children are put in the reverse of JunkItem's natural order.
            Collections.sort(cacheGroup.getChildren());
            Collections.reverse(cacheGroup.getChildren());

            allGroups.add(cacheGroup);
            cacheGroups.add(cacheGroup);
        }

        if (residueGroup.getSize() > 0) {
            Collections.sort(residueGroup.getChildren());
            Collections.reverse(residueGroup.getChildren());

            allGroups.add(residueGroup);
            residueGroups.add(residueGroup);
        }

        if (logGroup.getSize() > 0) {
            Collections.sort(logGroup.getChildren());
            Collections.reverse(logGroup.getChildren());

            allGroups.add(logGroup);
            logGroups.add(logGroup);
        }

        if (tempGroup.getSize() > 0) {
            Collections.sort(tempGroup.getChildren());
            Collections.reverse(tempGroup.getChildren());

            allGroups.add(tempGroup);
            tempGroups.add(tempGroup);
        }

        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // A scan still running after 30 seconds is reported to the listener as an error.
        Observable.timer(30000, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {if (running) {listener.onScanError();}});
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        listener.onScanFinished(cacheGroups, residueGroups, logGroups, tempGroups);
        // Cleared after the finish callback, so a timer firing later does not call onScanError.
        running = false;
        super.onPostExecute(aVoid);
    }
}
