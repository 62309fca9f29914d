/*
 * Builds a Database.Config by passing the context from an injected provider to
 * AppModule.provideDatabaseConfig, then null-checks the result.
 */
package com.calnotro.notification.history.service.di.module;

import android.content.Context;
import app.singleton.Preconditions;
import app.singleton.ScopedProvider;
import javax.inject.Provider;
import lib.db.Database;

/**
 * 数据库声明工厂
 *
 */
public final class DatabaseConfigFactory implements ScopedProvider<Database.Config> {

    private final AppModule module;
    /**
     * Resolved lazily: context.get() is called only inside get(), never in the constructor.
     */
    private final Provider<Context> context;

    /**
     * 构造方法
     *
     * @param module        引用模型
     * @param context       上下文
     */
    public DatabaseConfigFactory(AppModule module, Provider<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public Database.Config get() {
        // Each call asks AppModule for a new Config, which the module names ignore.db, sets with
        // write-ahead logging off and gives the supplied context.
        Database.Config config = module.provideDatabaseConfig(context.get());
        Preconditions.checkNotNull(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }

    /**
     * 创建引用模型
     *
     * @param module    引用模型
     * @param context   上下文
     * @return          工厂
     */
    public static ScopedProvider<Database.Config> create(AppModule module, Provider<Context> context) {
        return new DatabaseConfigFactory(module, context);
    }

}
