/*
 * Connects the junk screen's StorageView to the scan and clean managers. attachView must be called
 * before loadCategories, startScan, resume or clean, since each of them calls the view. startScan
 * registers a callback on the CleanManager singleton and posts every report to the main looper.
 * File group sizes go to groups 1 to 4 and process memory to group 0, and the first full result
 * fills the list and the ticked total. clean collects the ticked file paths and process names, and
 * zips the asynchronous delete and release into one completion that opens the confirm dialog.
 */
package com.calnotro.notification.history.service.clean.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calnotro.notification.history.service.core.file.SizeFormatter;
import com.calnotro.notification.history.service.core.manager.CleanManager;
import com.calnotro.notification.history.service.core.manager.FileCleaner;
import com.calnotro.notification.history.service.core.manager.ProcessManager;
import com.calnotro.notification.history.service.core.model.AppProcessInfo;
import com.calnotro.notification.history.service.core.model.JunkCategories;
import com.calnotro.notification.history.service.core.model.JunkEntry;
import com.calnotro.notification.history.service.core.model.JunkGroup;
import com.calnotro.notification.history.service.core.model.JunkItem;
import com.calnotro.notification.history.service.holder.GroupToggleEvent;
import com.calnotro.notification.history.service.holder.PathHolder;
import com.calnotro.notification.history.service.model.base.JunkNode;
import com.calnotro.notification.history.service.util.bus.RxBus;
import com.calnotro.notificationservice.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Drives the junk screen: the five groups, the scan through CleanManager, the events JunkAdapter
 * posts and the clean of the ticked entries.
 */
public class CleanPresenter {

    /**
     * Group titles in the order of JunkCategories' groups 0-4 as CleanManager fills them.
     */
    static final int[] GROUP_TITLES = {R.string.running_apps, R.string.cache_files,
            R.string.log_files, R.string.residual_files, R.string.temp_files};

    /**
     * Used to turn the group title ids into strings.
     */
    private final Context context;
    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whatever thread
     * posted it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private StorageView view;
    /**
     * Stays null until the first resume; once it is set, later resume calls return early.
     */
    private CompositeSubscription subscriptions;
    /**
     * Reset at each scan start and checked inside the posted result runnable on the main thread.
     */
    private boolean resultShown;

    public CleanPresenter(Context context) {
        this.context = context;
    }

    public void attachView(StorageView view) {
        this.view = view;
    }

    public void loadCategories() {
        // Five placeholder groups, each with the same icon and a formatted size of zero, give the
        // screen its rows before any scan data arrives.
        List<JunkNode> categories = new ArrayList<>();
        for (int title : GROUP_TITLES) {
            categories.add(new JunkGroup()
                    .setTitle(context.getString(title))
                    .setIconResourceId(R.drawable.icon_cache_blue_24dp)
                    .setTotalSize(SizeFormatter.format(0).toString()));
        }
        view.showCategories(categories);
    }

    /**
     * CleanManager may call back on worker threads, so every view call is posted to the main
     * thread.
     */
    public void startScan() {
        // The callback is set before the scan starts, so reports from the very beginning reach
        // this presenter.
        CleanManager manager = CleanManager.getInstance();
        resultShown = false;
        manager.setCallback(new CleanManager.CleanCallback() {
            @Override
            public void onScanFinished() {
                mainHandler.post(() -> view.selectAll());
            }

            @Override
            public void onFilesScanned(ArrayList<JunkItem> first, ArrayList<JunkItem> third,
                                       ArrayList<JunkItem> second, ArrayList<JunkItem> fourth) {
                mainHandler.post(() -> {
                    showGroupSize(1, first);
                    showGroupSize(2, second);
                    showGroupSize(3, third);
                    showGroupSize(4, fourth);
                });
            }

            @Override
            public void onItemFound(JunkItem item) {
                mainHandler.post(() -> view.showScanningItem(item));
            }

            @Override
            public void onProcessesLoaded(ArrayList<AppProcessInfo> processes) {
                // The sum and the formatting happen on the calling thread; only the view calls are
                // posted. For example, processes of 30 MB and 12 MB give 42 MB.
                long size = 0;
                for (AppProcessInfo process : processes) {
                    size += process.getMemory();
                }
                String text = SizeFormatter.format(size).toString();
                mainHandler.post(() -> {
                    view.setGroupSize(0, text);
                    // Each group is shown unticked once its size arrives. selectAll is posted
                    // separately when the scan finishes.
                    view.deselectGroup(0);
                });
            }

            @Override
            public void onItemRemoved(JunkItem item) {
                mainHandler.post(() -> view.showScanningItem(item));
            }

            @Override
            public void onResultReady(JunkCategories result) {
                mainHandler.post(() -> {
                    // CleanManager may report one scan more than once; the list takes it once.
                    if (resultShown) {
                        return;
                    }
                    // The flag is set before showing, so a duplicate result already queued behind
                    // this one is dropped.
                    resultShown = true;
                    view.showJunkData(result);
                    // Only ticked entries count, so the total reads zero while nothing is ticked.
                    view.showTotalSize(SizeFormatter.format(checkedSize(result)).toString());
                });
            }
        });
        manager.startScan();
    }

    /**
     * Called only from a posted runnable, so it touches the view on the main thread. An empty list
     * shows a size of 0.
     */
    private void showGroupSize(int groupPosition, ArrayList<JunkItem> items) {
        long size = 0;
        for (JunkItem item : items) {
            size += item.getSize();
        }
        view.setGroupSize(groupPosition, SizeFormatter.format(size).toString());
        view.deselectGroup(groupPosition);
    }

    /**
     * Sums the ticked entries of the five groups: file sizes and process memory.
     */
    static long checkedSize(JunkCategories result) {
        // Indices 0 to 4 follow GROUP_TITLES, and a null group is skipped. A ticked entry with a
        // JunkItem counts its file size even if it also has process info. For example, a ticked 2
        // MB file and an unticked 5 MB file in group 1, plus a ticked 10 MB process in group 0,
        // give 12 MB.
        long size = 0;
        for (int i = 0; i < GROUP_TITLES.length; i++) {
            if (result.getGroup(i) == null) {
                continue;
            }
            for (JunkEntry entry : result.getGroup(i)) {
                if (!entry.isChecked()) {
                    continue;
                }
                if (entry.getJunkItem() != null) {
                    size += entry.getJunkItem().getSize();
                } else if (entry.getProcessInfo() != null) {
                    size += entry.getProcessInfo().getMemory();
                }
            }
        }
        return size;
    }

    /**
     * Listens, once, to the row clicks and selected sizes that JunkAdapter posts.
     */
    public void resume() {
        if (subscriptions != null) {
            return;
        }
        // Built once, so repeated resume calls never add a second pair of bus subscriptions.
        subscriptions = new CompositeSubscription();
        subscriptions.add(RxBus.getInstance().toObservable(GroupToggleEvent.class)
                .subscribe(event -> view.setGroupExpanded(event.isExpanded(), event.getGroupPosition())));
        subscriptions.add(RxBus.getInstance().toObservable(PathHolder.class)
                .subscribe(holder -> view.showTotalSize(holder.getPath())));
    }

    /**
     * Deletes the ticked files and stops the ticked apps, then shows the done dialog.
     */
    public void clean(List<JunkNode> categories) {
        List<String> paths = new ArrayList<>();
        // A set, so a process listed in several entries is released only once. Paths go into a
        // list and keep duplicates.
        Set<String> processNames = new HashSet<>();
        for (JunkNode node : categories) {
            // Every node must be a JunkGroup; any other JunkNode throws ClassCastException here.
            List<JunkEntry> items = ((JunkGroup) node).getItems();
            if (items == null) {
                continue;
            }
            for (JunkEntry entry : items) {
                if (!entry.isChecked()) {
                    continue;
                }
                // An app's cache entry has no path of its own to delete.
                if (entry.getJunkItem() != null && entry.getJunkItem().getPath() != null) {
                    // Shown on the calling thread as each path is collected, before any deletion
                    // starts.
                    view.showCleaningItem(entry.getJunkItem());
                    paths.add(entry.getJunkItem().getPath());
                } else if (entry.getProcessInfo() != null) {
                    processNames.add(entry.getProcessInfo().getProcessName());
                }
            }
        }
        // zip pairs the first emission of the deletion with the first of the release. The dialog
        // opens only once both have emitted; if either completes without emitting, it never opens.
        Observable.zip(FileCleaner.getInstance().deleteFilesAsync(paths),
                ProcessManager.getInstance().releaseMemoryAsync(processNames),
                ClearStorageFunction.INSTANCE)
                .subscribe(done -> view.showConfirmDialog());
    }

    /**
     * Records the outcome of a clean: whether every file was deleted and the memory freed.
     */
    public static void clearStorage(Boolean deleted, Long releasedMemory) {
        // Only logs the outcome at info level; it returns nothing and changes no state.
        Log.i("CleanPresenter", "files deleted: " + deleted + ", memory released: "
                + SizeFormatter.format(releasedMemory));
    }
}
