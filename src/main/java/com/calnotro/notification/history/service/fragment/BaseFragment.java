/*
 * Gives fragments a fixed setup path. The layout is inflated once per fragment instance and bound
 * with ButterKnife. Each later onCreateView detaches that same view from any old parent, runs the
 * hooks initViews, initData and initListeners in that order, and returns the view.
 */
package com.calnotro.notification.history.service.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected View rootView;

    public BaseFragment() {
        getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is inflated once and reused; detach it from any previous parent.
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
        }
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The hooks run on every onCreateView, not only the first one, so they must cope with a
        // view that is already set up.
        initViews(rootView, savedInstanceState);
        initData();
        initListeners();
        return rootView;
    }

    protected abstract void initViews(View rootView, Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListeners();
}
