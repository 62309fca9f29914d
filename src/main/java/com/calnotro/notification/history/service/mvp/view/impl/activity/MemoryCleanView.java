package com.calnotro.notification.history.service.mvp.view.impl.activity;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * Implemented by MemoryCleanActivity.
 */
public interface MemoryCleanView {

    /**
     * Shows the fragments as the screen's tabs.
     */
    void showFragments(ArrayList<Fragment> fragments);
}
