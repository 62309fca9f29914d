/*
 * Opens the Database by taking a Config from its provider and handing it to
 * AppModule.provideDatabase, which calls Database.open.
 */
package com.calnotro.notification.history.service.di.module;

import app.singleton.Preconditions;
import app.singleton.ScopedProvider;
import javax.inject.Provider;
import lib.db.Database;

/**
 * 数据库工厂
 *
 */
public final class DatabaseFactory implements ScopedProvider<Database> {

    private final AppModule module;
    /**
     * Not read until get(), so the config and its context are resolved only when a database is
     * first requested through this factory.
     */
    private final Provider<Database.Config> databaseConfig;

    /**
     * 构造方法
     *
     * @param module            引用模型
     * @param databaseConfig    数据库声明
     */
    public DatabaseFactory(AppModule module, Provider<Database.Config> databaseConfig) {
        this.module = module;
        this.databaseConfig = databaseConfig;
    }

    @Override
    public Database get() {
        // The config is fetched before the open, and a null Database returned by Database.open is
        // caught here.
        Database database = module.provideDatabase(databaseConfig.get());
        Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }

    /**
     * 创建引用模型
     *
     * @param module            引用模型
     * @param databaseConfig    数据库声明
     * @return                  工厂
     */
    public static ScopedProvider<Database> create(AppModule module, Provider<Database.Config> databaseConfig) {
        return new DatabaseFactory(module, databaseConfig);
    }

}
