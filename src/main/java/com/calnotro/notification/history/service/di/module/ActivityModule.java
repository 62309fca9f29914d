package com.calnotro.notification.history.service.di.module;

import android.app.Activity;
import android.content.Context;

/**
 * 内存清理引用模型
 *
 */
public class ActivityModule {

    /**
     * The same Activity is returned both as Activity and as Context. The constructor stores it as
     * given.
     */
    private final Activity activity;

    /**
     * 构造方法
     *
     * @param activity      活动ui
     */
    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * {@link ActivityFactory#get()}
     *
     * @return  活动ui
     */
    Activity getActivity() {
        return this.activity;
    }

    /**
     * {@link ContextFactory#get()}
     *
     * @return  活动ui
     */
    Context getContext() {
        return this.activity;
    }

}
