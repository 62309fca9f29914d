/*
 * Builds the application-wide object graph from one AppModule and exposes its Context and
 * Database. The Builder must have an AppModule before build() succeeds. The constructor then
 * chains the factories: the context provider feeds the database-config factory, which feeds the
 * database factory. Each factory only stores its inputs, so no module method runs until getContext
 * or getDatabase is called.
 */
package com.calnotro.notification.history.service.di.component;

import android.content.Context;

import com.calnotro.notification.history.service.di.module.ApplicationFactory;
import com.calnotro.notification.history.service.di.module.AppContextFactory;
import com.calnotro.notification.history.service.di.module.AppModule;
import com.calnotro.notification.history.service.di.module.DatabaseConfigFactory;
import com.calnotro.notification.history.service.di.module.DatabaseFactory;
import app.singleton.DoubleCheckProvider;
import app.singleton.Preconditions;
import javax.inject.Provider;
import lib.db.Database;

/**
 * 应用引用入口
 *
 */
public final class DaggerAppComponent implements AppComponent {

    private Provider<Context> contextProvider;
    private Provider<Database.Config> databaseConfigProvider;
    private Provider<Database> databaseProvider;

    /**
     * 获取应用引入器构建器
     *
     * @return  应用引入器构建器
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 构建器
     *
     */
    public static final class Builder {

        private AppModule appModule;

        private Builder() {

        }

        /**
         * 构建
         *
         * @return  AppComponent
         */
        public AppComponent build() {
            if (appModule == null) {
                // build() stops here rather than letting initialize pass a null module into every
                // factory.
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }

            return new DaggerAppComponent(this);
        }

        /**
         * 应用引用模型
         *
         * @param appModule     应用引用模型
         * @return              构建器
         */
        public Builder setAppModule(AppModule appModule) {
            Preconditions.checkNotNull(appModule);
            this.appModule = appModule;
            return this;
        }

    }

    /**
     * 构造方法
     *
     * @param builder   构建器
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * 初始化
     *
     * @param builder   构建器
     */
    private void initialize(final Builder builder) {
        DoubleCheckProvider.of(ApplicationFactory.create(builder.appModule));
        this.contextProvider = DoubleCheckProvider.of(AppContextFactory.create(builder.appModule));
        // This line reads contextProvider, so the previous line must run first; if the two were
        // swapped, the config factory would hold null and fail on its first get().
        this.databaseConfigProvider = DoubleCheckProvider.of(DatabaseConfigFactory.create(builder.appModule, contextProvider));
        // getDatabase reaches AppModule.provideDatabase only through this chain: DatabaseFactory
        // asks databaseConfigProvider, which asks contextProvider for the application context.
        this.databaseProvider = DoubleCheckProvider.of(DatabaseFactory.create(builder.appModule, databaseConfigProvider));
    }

    @Override
    public Context getContext() {
        return this.contextProvider.get();
    }

    @Override
    public Database getDatabase() {
        return this.databaseProvider.get();
    }

}
