/*
 * Shows a tabbed screen of fragments in a ViewPager, with a drawer and toolbar, and hands its
 * lifecycle events to a presenter. The presenter is injected through a Dagger component built in
 * injectDependencies, which the base class calls during its onCreate. After that the view is
 * attached and the presenter's own onCreate runs. The presenter is notified after super on the way
 * up (start, resume) and before super on the way down (pause, stop, destroy). showFragments is the
 * view callback that fills the pager and its tabs.
 */
package com.calnotro.notification.history.service.memory.activity;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.calnotro.notification.history.service.AppLockApplication;
import com.calnotro.notification.history.service.adapter.pager.TabPagerAdapter;
import com.calnotro.notification.history.service.di.component.DaggerMemoryCleanComponent;
import com.calnotro.notification.history.service.di.module.ActivityModule;
import com.calnotro.notification.history.service.memory.activity.base.BaseActivity;
import com.calnotro.notification.history.service.mvp.presenter.impl.activity.MemoryCleanPresenter;
import com.calnotro.notification.history.service.mvp.view.impl.activity.MemoryCleanView;
import com.calnotro.notification.history.service.utils.ui.ToolbarUtils;
import com.calnotro.notificationservice.R;

import butterknife.BindView;

import java.util.ArrayList;

public class MemoryCleanActivity extends BaseActivity implements MemoryCleanView, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Package-private rather than private so that the generated members injector in this package
     * can assign it; it stays null until injectDependencies runs.
     */
    MemoryCleanPresenter presenter;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;

    private void attachPresenterView() {
        presenter.attachView(this);
    }

    @Override
    public void showFragments(ArrayList<Fragment> fragments) {

        // A new adapter is built on each call, so the pager shows exactly the list passed in.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            tabLayout.addTab(tabLayout.newTab());
        }
        // Links the tabs to the pager so that choosing a tab and swiping pages stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item only closes the drawer; returning true marks the item as handled and
        // selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, because the base class reads the animation flags and
        // plays the enter transition there.
        disableStartAnim();
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, which injects the presenter; attaching earlier would
        // dereference a null field.
        attachPresenterView();
        presenter.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_memory_clean;
    }

    @Override
    public void initViews() {
        // Called by the base class after ButterKnife has bound the toolbar, so the field is
        // already set.
        ToolbarUtils.setupToolbar(toolbar, this);
    }

    @Override
    protected void injectDependencies() {
        AppLockApplication application = (AppLockApplication) getApplication();

        // The component combines the application-wide component with this activity's module;
        // inject then fills the presenter field.
        activityComponent = DaggerMemoryCleanComponent.builder()
                .setActivityModule(new ActivityModule(this))
                .setAppComponent(application.getAppComponent())
                .build();

        activityComponent.inject(this);
    }
}
