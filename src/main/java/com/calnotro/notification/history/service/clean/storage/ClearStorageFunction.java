package com.calnotro.notification.history.service.clean.storage;

import i.j.o;

/**
 * Clears storage for the given flag and size, then passes the flag on unchanged.
 */
public final class ClearStorageFunction implements o {

    /**
     * The function holds no state, so one shared instance is used.
     */
    public final static ClearStorageFunction INSTANCE = new ClearStorageFunction();

    private ClearStorageFunction() {
    }

    @Override
    public final Object a(Object first, Object second) {
        Boolean t1 = (Boolean) first;
        Long t2 = (Long) second;
        CleanPresenter.clearStorage(t1, t2);
        return t1;
    }
}
