/*
 * Deletes a list of file paths recursively, either on the calling thread or through an Observable
 * that does the work on an I/O thread and delivers the result on the main thread. The single
 * instance must be created with init before getInstance is called, and getInstance throws until
 * then. Both deletion paths share deleteFiles, so they report success the same way.
 */
package com.calnotro.notification.history.service.core.manager;

import android.content.Context;

import com.calnotro.notification.history.service.core.file.FileUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.List;

public class FileCleaner {
    private static FileCleaner instance;

    private FileCleaner(Context context) {
        context = context.getApplicationContext();
    }
    /**
     * Returns true when every path was handed to FileUtils.deleteRecursively without an exception,
     * and returns true for an empty list. If one deletion throws, the loop stops at that path and
     * the method returns false, and the paths before it have already been processed.
     */
    public boolean deleteFiles(List<String> paths) {
        try {
            for (int i = 0; i < paths.size(); i++) {
                FileUtils.deleteRecursively(paths.get(i));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Emits exactly one Boolean from deleteFiles and then completes, and the deletion starts only
     * when something subscribes.
     */
    public Observable<Boolean> deleteFilesAsync(List<String> paths) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                boolean success = deleteFiles(paths);
                subscriber.onNext(success);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (FileCleaner.class) {
                if (instance == null) {
                    instance = new FileCleaner(context);
                }
            }
        }
    }
    public static FileCleaner getInstance() {
        if (instance == null) {
            throw new IllegalStateException("You must be init CleanManager first");
        }
        return instance;
    }

}
