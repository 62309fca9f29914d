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
        Boolean deleted = (Boolean) first;
        Long releasedMemory = (Long) second;
        CleanPresenter.clearStorage(deleted, releasedMemory);
        return deleted;
    }
}
