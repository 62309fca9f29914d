package com.calnotro.notification.history.service.di.module;

import android.content.Context;

import com.calnotro.notification.history.service.AppLockApplication;

import lib.db.Database;

/**
 * 应用引用模型
 *
 */
public class AppModule {

    private final AppLockApplication application;

    /**
     * 构造方法
     *
     * @param application       应用程序
     */
    public AppModule(AppLockApplication application) {
        this.application = application;
    }

    /**
     * {@link ApplicationFactory#get()}
     *
     * @return  应用程序
     */
    AppLockApplication getApplication() {
        return this.application;
    }

    /**
     * {@link AppContextFactory#get()}
     *
     * @return  应用程序上下文
     */
    Context provideContext() {
        // Returns the application context rather than the AppLockApplication itself, so it is not
        // necessarily the object that getApplication returns.
        return application.getApplicationContext();
    }

    /**
     * {@link DatabaseConfigFactory#get()}
     *
     * @param context       应用程序上下文
     * @return              数据库声明
     */
    Database.Config provideDatabaseConfig(Context context) {
        // A new config is built on every call. It is set with "ignore.db", false and the given
        // context.
        Database.Config config = new Database.Config();
        config.setName("ignore.db");
        config.setWriteAheadLogging(false);
        config.setContext(context);
        return config;
    }

    /**
     * {@link DatabaseFactory#get()}
     *
     * @param config        数据库声明
     * @return              数据库
     */
    Database provideDatabase(Database.Config config) {
        // Called from DatabaseFactory.get with the config that its provider returns.
        return Database.open(config);
    }

}
