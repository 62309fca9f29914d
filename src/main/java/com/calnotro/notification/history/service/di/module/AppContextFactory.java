/*
 * Provides AppModule's application context through a ScopedProvider; DaggerAppComponent uses it as
 * the start of the context-to-database chain.
 */
package com.calnotro.notification.history.service.di.module;

import android.content.Context;
import app.singleton.Preconditions;
import app.singleton.ScopedProvider;

/**
 * 上下文工厂
 *
 */
public final class AppContextFactory implements ScopedProvider<Context> {

    private final AppModule module;

    /**
     * 构造方法
     *
     * @param module    引用模型
     */
    public AppContextFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        // provideContext calls getApplicationContext on the stored application each time, so every
        // get() repeats that call.
        Context context = module.provideContext();
        Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable @Provides method");
        return context;
    }

    /**
     * 创建引用模型
     *
     * @param module    引用模型
     * @return          工厂
     */
    public static ScopedProvider<Context> create(AppModule module) {
        return new AppContextFactory(module);
    }

}
