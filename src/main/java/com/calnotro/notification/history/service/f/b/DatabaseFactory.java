package com.calnotro.notification.history.service.f.b;

/**
 * 数据库工厂
 *
 */
public final class DatabaseFactory implements d.b.a_2<h.a.a.a_2> {

    private final AppModule module;
    private final e.a.a_2<h.a.a.a_2.a_3> databaseConfig;

    /**
     * 构造方法
     *
     * @param module            引用模型
     * @param databaseConfig    数据库声明
     */
    public DatabaseFactory(AppModule module, e.a.a_2<h.a.a.a_2.a_3> databaseConfig) {
        this.module = module;
        this.databaseConfig = databaseConfig;
    }

    @Override
    public h.a.a.a_2 get() {
        // Every get pulls a config from databaseConfig and runs provideDatabase again with it, so
        // the database follows whatever that provider returns.
        h.a.a.a_2 database = module.provideDatabase(databaseConfig.get());
        d.b.b_2.a(database, "Cannot return null from a non-@Nullable @Provides method");
        return database;
    }

    /**
     * 创建引用模型
     *
     * @param module            引用模型
     * @param databaseConfig    数据库声明
     * @return                  工厂
     */
    public static d.b.a_2<h.a.a.a_2> create(AppModule module, e.a.a_2<h.a.a.a_2.a_3> databaseConfig) {
        return new DatabaseFactory(module, databaseConfig);
    }

}
