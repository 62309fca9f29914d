package com.calnotro.notification.history.service.core.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.calnotro.notification.history.service.core.model.AppProcessInfo;
import com.calnotro.notification.history.service.core.model.JunkCategories;
import com.calnotro.notification.history.service.core.model.JunkEntry;
import com.calnotro.notification.history.service.core.model.JunkItem;
import com.calnotro.notification.history.service.core.task.AppCacheScanTask;
import com.calnotro.notification.history.service.core.task.StorageScanTask;
import com.calnotro.notification.history.service.core.task.listener.CleanListener;
import com.calnotro.notification.history.service.core.task.listener.ScanListener;

import rx.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Runs three scans (storage, app cache and running processes) and publishes one combined
 * JunkCategories once all three flags are true.
 */
public class CleanManager {
    private static CleanManager instance;

    private CleanCallback callback;
    private JunkCategories cleanResult;
    private StorageScanTask fileScanTask;
    private AppCacheScanTask appCacheScanTask;

    private ArrayList<JunkItem> firstItems;
    private ArrayList<JunkItem> appCacheItems;
    private ArrayList<JunkItem> thirdItems;
    private ArrayList<JunkItem> secondItems;
    private ArrayList<JunkItem> fourthItems;
    private ArrayList<AppProcessInfo> runningProcesses;

    /**
     * Completion flags that notifyIfReady checks. startScan resets all three.
     */
    private boolean fileScanDone;
    private boolean appCacheScanDone;
    private boolean processScanDone;

    private ProcessManager processManager;

    private CleanManager(Context context) {
        context = context.getApplicationContext();
        firstItems = new ArrayList<>();
        thirdItems = new ArrayList<>();
        secondItems = new ArrayList<>();
        fourthItems = new ArrayList<>();
        appCacheItems = new ArrayList<>();
        runningProcesses = new ArrayList<>();
        cleanResult = new JunkCategories();
    }

    /**
     * Converts a list of JunkItems (with group structure) into a flat list of JunkEntries.
     * Each JunkItem may have children (sub-items); we flatten them all into the flat list.
     * This preserves the original checked state from each JunkItem.
     *
     * @param sourceItems the source list of JunkItems (each can have children)
     * @param groupType   the group type stored in each entry
     * @return flat list of JunkEntry objects
     */
    private ArrayList<JunkEntry> flattenItems(ArrayList<JunkItem> sourceItems, int groupType) {
        // Only children are emitted. The group items themselves never appear, and a group without
        // children adds nothing.
        ArrayList<JunkEntry> flatList = new ArrayList<>();
        for (JunkItem group : sourceItems) {
            // Flatten all children (if any) into the flat list
            for (int i = 0; i < group.getChildren().size(); i++) {
                JunkItem child = group.getChildren().get(i);
                JunkEntry entry = new JunkEntry(child, groupType);
                // Preserve the checked state from the original JunkItem
                entry.setChecked(child.isChecked());
                flatList.add(entry);
            }
        }
        return flatList;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (CleanManager.class) {
                if (instance == null) {
                    instance = new CleanManager(context);
                }
            }
        }
    }

    public static CleanManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must be init CleanManager first");
        }
        return instance;
    }
    /**
     * Only tasks currently RUNNING are cancelled. cancel(true) may interrupt the worker thread,
     * and pending or finished tasks are left alone.
     */
    public void cancelTasks() {
        if (fileScanTask != null && fileScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            fileScanTask.cancel(true);
        }
        if (appCacheScanTask != null && appCacheScanTask.getStatus() == AsyncTask.Status.RUNNING) {
            appCacheScanTask.cancel(true);
        }
    }

    public void setCallback(CleanCallback callback) {
        this.callback = callback;
    }


    /**
     * Starts all three scans without waiting. The combined result arrives later through
     * onResultReady.
     */
    public void startScan() {
        if (callback != null) {
            callback.onScanFinished();
        }
        // A new scan waits for fresh results, not those of the last one.
        fileScanDone = false;
        appCacheScanDone = false;

        fileScanTask = new StorageScanTask(new ScanListener() {
            @Override
            public void onScanStart() {
                fileScanDone = false;
            }

            @Override
            public void onItemFound(JunkItem item) {
                if (callback != null) {
                    callback.onItemFound(item);
                }
            }

            @Override
            public void onScanCancel() {
            }

            /** A scan that timed out stops the tasks, and the result is built with what there is. */
            @Override
            public void onScanError() {
                cancelTasks();
                fileScanDone = true;
                notifyIfReady();
            }

            @Override
            public void onScanFinished(ArrayList<JunkItem> first,
                    ArrayList<JunkItem> third,
                    ArrayList<JunkItem> second,
                    ArrayList<JunkItem> fourth) {
                fileScanDone = true;
                firstItems = first;
                thirdItems = third;
                secondItems = second;
                fourthItems = fourth;
                if (callback != null) {
                    callback.onFilesScanned(firstItems, thirdItems, secondItems, fourthItems);
                    notifyIfReady();
                }
            }
        });
        // On current Android versions execute() uses the shared serial executor, so the cache scan
        // below starts only after this task ends.
        fileScanTask.execute();

        appCacheScanTask = new AppCacheScanTask(new CleanListener() {
            @Override
            public void onCleanStart() {
                appCacheScanDone = false;
            }

            @Override
            public void onItemCleaned(JunkItem item) {
                if (callback != null) {
                    callback.onItemFound(item);
                }
            }

            @Override
            public void onCleanCancel() {
            }

            @Override
            public void onCleanError() {
                cancelTasks();
                appCacheScanDone = true;
                notifyIfReady();
            }

            @Override
            public void onCleanFinished(ArrayList<JunkItem> items) {
                appCacheScanDone = true;
                appCacheItems = items;
                if (callback != null) {
                    notifyIfReady();
                }
            }
        });
        appCacheScanTask.execute();

        // Reset before subscribing so the combined result waits for a fresh process list.
        processScanDone = false;
        processManager = ProcessManager.getInstance();
        processManager.scanProcessesAsync()
                .observeOn(Schedulers.io())
                .subscribe(processes -> {
                    processScanDone = true;
                    // scanProcesses returns ProcessManager's own ArrayList, so a later process
                    // scan changes this list in place.
                    runningProcesses = (ArrayList<AppProcessInfo>) processes;
                    if (callback != null) {
                        callback.onProcessesLoaded(runningProcesses);
                        notifyIfReady();
                    }
                });
    }

    /**
     * Several listeners call this, from the main and worker threads, so it can fire more than
     * once per scan. Each firing rebuilds every group into the same cleanResult object, one at a
     * time.
     */
    private synchronized void notifyIfReady() {
        if (fileScanDone && appCacheScanDone && processScanDone) {
            // Build zeroItems: all running apps as JunkEntry, initially checked=true
            ArrayList<JunkEntry> zeroItems = new ArrayList<>();
            for (AppProcessInfo process : runningProcesses) {
                JunkEntry entry = new JunkEntry(process);
                entry.setChecked(true);
                zeroItems.add(entry);
            }

            // Build cleanResult
            cleanResult.setZeroGroup(zeroItems);
            // The number passed is the group type stored in each flattened entry.
            // The app cache scan's group joins the cache files.
            ArrayList<JunkEntry> cacheEntries = flattenItems(firstItems, 1);
            cacheEntries.addAll(flattenItems(appCacheItems, 1));
            cleanResult.setFirstGroup(cacheEntries);
            cleanResult.setThirdGroup(flattenItems(thirdItems, 3));
            cleanResult.setSecondGroup(flattenItems(secondItems, 2));
            cleanResult.setFourthGroup(flattenItems(fourthItems, 4));

            // Notify callback
            if (callback != null) {
                callback.onResultReady(cleanResult);
            }
        }
    }

    /**
     * Receives scan progress and the combined result. Calls may arrive on worker threads.
     */
    public interface CleanCallback {
        void onScanFinished();
        void onFilesScanned(ArrayList<JunkItem> first, ArrayList<JunkItem> third,
                            ArrayList<JunkItem> second, ArrayList<JunkItem> fourth);
        void onItemFound(JunkItem item);
        void onProcessesLoaded(ArrayList<AppProcessInfo> processes);
        void onItemRemoved(JunkItem item);
        void onResultReady(JunkCategories result);
    }
}
