package com.calnotro.notification.history.service.clean.storage;

import rx.functions.Func2;

/**
 * Clears storage for the given flag and size, then passes the flag on unchanged.
 */
public final class ClearStorageFunction implements Func2 {

    /**
     * The function holds no state, so one shared instance is used.
     */
    public final static ClearStorageFunction INSTANCE = new ClearStorageFunction();

    private ClearStorageFunction() {
    }

    @Override
    public final Object call(Object first, Object second) {
        Boolean t1 = (Boolean) first;
        Long t2 = (Long) second;
        CleanPresenter.clearStorage(t1, t2);
        return t1;
    }
}
