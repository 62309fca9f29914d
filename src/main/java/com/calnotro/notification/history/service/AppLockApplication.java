/*
 * Application object that, when the process starts, builds the dependency-injection component,
 * starts analytics, publishes itself and its context through static accessors, and initialises the
 * settings store and the cleaning, file and process managers. It then appends ten default package
 * names to filteredPackages. That list is written to the "packageNames" preference only when the
 * stored list is empty, so a list the user saved survives restarts. Callers can read
 * filteredPackages or replace it. config is a plain holder that other code sets and reads.
 */
package com.calnotro.notification.history.service;

import android.content.Context;

import com.calnotro.notification.history.service.core.manager.CleanManager;
import com.calnotro.notification.history.service.core.manager.FileCleaner;
import com.calnotro.notification.history.service.core.manager.ProcessManager;
import com.calnotro.notification.history.service.dialog.PreferenceUtils;
import com.calnotro.notification.history.service.model.AppRecord;
import com.calnotro.notification.history.service.di.component.AppComponent;
import com.calnotro.notification.history.service.di.component.DaggerAppComponent;
import com.calnotro.notification.history.service.di.module.AppModule;
import com.calnotro.notification.history.service.util.SettingsStore;

import framework.app.BaseApplication;
import lib.analytics.core.Analytics;
import lib.util.app.info.AppInfo;
import lib.util.app.info.InfoUtils;

import java.util.ArrayList;
import java.util.List;

public class AppLockApplication extends BaseApplication {
    /**
     * Assigned in onCreate only after initComponent and initAnalytics have run. Until then
     * getInstance() and getContext() return null, and that includes any code reached from those
     * two calls.
     */
    private static AppLockApplication instance;
    /**
     * Copied once from AppInfo in onCreate, after InfoUtils.init. Both stay at the int default of
     * 0 until then.
     */
    public static int appFlags;
    public static int appVersionCode;
    static Context appContext;      // 全局的context
    /**
     * Starts as an empty list. onCreate appends the ten defaults to this same instance, and
     * setFilteredPackages swaps in the caller's list object without copying it.
     */
    private List<String> filteredPackages = new ArrayList<String>();
    private List<String> packages = new ArrayList<String>();
    private AppComponent appComponent;
    private AppRecord config;

    public static Context getContext() {
        return appContext;
    }

    public static AppLockApplication getInstance() {
        return instance;
    }

    private void initComponent() {
        appComponent = DaggerAppComponent.builder().setAppModule(new AppModule(this)).build();
    }

    private void initAnalytics() {
        Analytics.init(this);
    }

    public void setConfig(AppRecord config) {
        this.config = config;
    }

    public void setFilteredPackages(List<String> filteredPackages) {
        this.filteredPackages = filteredPackages;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    public AppRecord getConfig() {
        return config;
    }

    public List<String> getFilteredPackages() {
        return filteredPackages;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Application#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        initComponent();

        initAnalytics();


        instance = this;
        appContext = this;

        SettingsStore.getInstance().init(instance);

        InfoUtils.init(this);

        appVersionCode = AppInfo.getVersionCode();
        appFlags = AppInfo.getFlags();

        CleanManager.init(this);

        FileCleaner.init(this);

        ProcessManager.init(this);


        filteredPackages.add("com.tencent.mm");
        filteredPackages.add("com.tencent.mobileqq");
        filteredPackages.add("com.facebook.katana");
        filteredPackages.add("com.facebook.orca");
        filteredPackages.add("com.whatsapp.w4b");
        filteredPackages.add("com.whatsapp");
        filteredPackages.add("com.instagram.android");
        filteredPackages.add("com.google.android.gm");
        filteredPackages.add("com.snapchat.android");
        filteredPackages.add("com.twitter.android");

        //保存的包名列表为空时（如第一次安装），写入默认选择的包名

        if (PreferenceUtils.getList(this, "packageNames").size() == 0) {
            // Only an empty stored list gets the defaults. A stored list with even one entry is
            // left exactly as saved.
            PreferenceUtils.putList(this, "packageNames", filteredPackages);
        }
        // This runs on every start, so "filterFlag" is reset to "custom" whatever value was stored
        // earlier.
        PreferenceUtils.putPreference(this, "filterFlag", "custom");

        setFilteredPackages(filteredPackages);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Application#onLowMemory()
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Application#onTerminate()
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
