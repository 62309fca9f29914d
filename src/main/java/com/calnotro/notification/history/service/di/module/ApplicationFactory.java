/*
 * Exposes the AppLockApplication stored in an AppModule through a ScopedProvider, null-checking it
 * on every get().
 */
package com.calnotro.notification.history.service.di.module;

import com.calnotro.notification.history.service.AppLockApplication;
import app.singleton.Preconditions;
import app.singleton.ScopedProvider;

/**
 * 应用程序工厂
 *
 */
public final class ApplicationFactory implements ScopedProvider<AppLockApplication> {

    private final AppModule module;

    /**
     * 构造方法
     *
     * @param module        引用模型
     */
    public ApplicationFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public AppLockApplication get() {
        // Returns the same instance given to the AppModule constructor; a module built with null
        // fails here rather than when it is constructed.
        AppLockApplication application = module.getApplication();
        Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }

    /**
     * 创建引用模型
     *
     * @param module    引用模型
     * @return          工厂
     */
    public static ScopedProvider<AppLockApplication> create(AppModule module) {
        // Only stores the module; nothing is read until get().
        return new ApplicationFactory(module);
    }

}
