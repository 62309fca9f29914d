package com.calnotro.notification.history.service.f.b;

import android.content.Context;

/**
 * 数据库声明工厂
 *
 */
public final class DatabaseConfigFactory implements d.b.a_2<h.a.a.a_2.a_3> {

    private final AppModule module;
    private final e.a.a_2<Context> context;

    /**
     * 构造方法
     *
     * @param module        引用模型
     * @param context       上下文
     */
    public DatabaseConfigFactory(AppModule module, e.a.a_2<Context> context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public h.a.a.a_2.a_3 get() {
        // Asks the context provider on every get and hands the result to provideDatabaseConfig,
        // which builds a new config each time.
        h.a.a.a_2.a_3 config = module.provideDatabaseConfig(context.get());
        d.b.b_2.a(config, "Cannot return null from a non-@Nullable @Provides method");
        return config;
    }

    /**
     * 创建引用模型
     *
     * @param module    引用模型
     * @param context   上下文
     * @return          工厂
     */
    public static d.b.a_2<h.a.a.a_2.a_3> create(AppModule module, e.a.a_2<Context> context) {
        return new DatabaseConfigFactory(module, context);
    }

}
