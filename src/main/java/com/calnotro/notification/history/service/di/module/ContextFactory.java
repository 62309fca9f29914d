/*
 * Provides an activity-scoped Context from ActivityModule through a ScopedProvider;
 * DaggerMemoryCleanComponent uses it as its getContext source.
 */
package com.calnotro.notification.history.service.di.module;

import android.content.Context;
import app.singleton.Preconditions;
import app.singleton.ScopedProvider;

/**
 * 内存清理上下文工厂
 *
 */
public final class ContextFactory implements ScopedProvider<Context> {

    private final ActivityModule module;

    /**
     * 构造方法
     *
     * @param module    引入模型
     */
    public ContextFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        // ActivityModule.getContext returns the activity itself, so this context is the activity
        // and not the application context, and a null activity is caught here.
        Context context = module.getContext();
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    /**
     * 创建引用模型
     *
     * @param module    引用模型
     * @return          工厂
     */
    public static ScopedProvider<Context> create(ActivityModule module) {
        return new ContextFactory(module);
    }

}
