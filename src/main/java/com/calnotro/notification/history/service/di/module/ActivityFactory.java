/*
 * Supplies the Activity held by an ActivityModule as a ScopedProvider, checking that it is
 * non-null each time get() is called.
 */
package com.calnotro.notification.history.service.di.module;

import android.app.Activity;
import app.singleton.Preconditions;
import app.singleton.ScopedProvider;

/**
 * 内存清理活动工厂
 *
 */
public final class ActivityFactory implements ScopedProvider<Activity> {

    private final ActivityModule module;

    /**
     * 构造方法
     *
     * @param module    引入模型
     */
    public ActivityFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        // ActivityModule keeps the activity passed to its constructor, so a null there surfaces
        // here when get() is called.
        Activity activity = module.getActivity();
        Preconditions.checkNotNull(activity, "Cannot return null from a non-@Nullable @Provides method");
        return activity;
    }

    /**
     * 创建引用模型
     *
     * @param module    引用模型
     * @return          工厂
     */
    public static ScopedProvider<Activity> create(ActivityModule module) {
        return new ActivityFactory(module);
    }

}
