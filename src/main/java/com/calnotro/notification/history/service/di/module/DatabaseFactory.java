package com.calnotro.notification.history.service.di.module;

import app.singleton.Preconditions;
import app.singleton.ScopedProvider;
import javax.inject.Provider;

/**
 * 数据库工厂
 *
 */
public final class DatabaseFactory implements ScopedProvider<h.a.a.a_2> {

    private final AppModule module;
    private final Provider<h.a.a.a_2.a_3> databaseConfig;

    /**
     * 构造方法
     *
     * @param module            引用模型
     * @param databaseConfig    数据库声明
     */
    public DatabaseFactory(AppModule module, Provider<h.a.a.a_2.a_3> databaseConfig) {
        this.module = module;
        this.databaseConfig = databaseConfig;
    }

    @Override
    public h.a.a.a_2 get() {
        // Every get pulls a config from databaseConfig and runs provideDatabase again with it, so
        // the database follows whatever that provider returns.
        h.a.a.a_2 database = module.provideDatabase(databaseConfig.get());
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
    public static ScopedProvider<h.a.a.a_2> create(AppModule module, Provider<h.a.a.a_2.a_3> databaseConfig) {
        return new DatabaseFactory(module, databaseConfig);
    }

}
