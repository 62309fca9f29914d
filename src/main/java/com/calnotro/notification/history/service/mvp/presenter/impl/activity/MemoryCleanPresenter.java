/*
 * Hands the attached view a list with one StorageFragment when the screen is created; the other
 * lifecycle hooks do nothing. attachView must come before onCreate, since onCreate calls the view
 * without a null check.
 */
package com.calnotro.notification.history.service.mvp.presenter.impl.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calnotro.notification.history.service.clean.helper.ContextHelper;
import com.calnotro.notification.history.service.clean.storage.StorageFragment;
import com.calnotro.notification.history.service.mvp.view.impl.activity.MemoryCleanView;

import java.util.ArrayList;

/**
 * Presenter of the memory-clean screen, provided by DaggerMemoryCleanComponent (it is the
 * component's memory-clean source). It hands the screen its tab: the junk and running-apps list.
 */
public class MemoryCleanPresenter {

    private final Context context;
    private final ContextHelper helper;
    private MemoryCleanView view;

    public MemoryCleanPresenter(Context context, ContextHelper helper) {
        this.context = context;
        this.helper = helper;
    }

    public void attachView(MemoryCleanView view) {
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new StorageFragment());
        view.showFragments(fragments);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Dropping the view stops the presenter from holding the screen after it is gone; an
        // onCreate after this would throw.
        view = null;
    }
}
