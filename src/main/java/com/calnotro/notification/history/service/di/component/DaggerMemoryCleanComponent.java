/*
 * Builds the object graph for MemoryCleanActivity from an ActivityModule and an already built
 * AppComponent. The activity module supplies the activity Context. The application Context is
 * pulled from the AppComponent by an inline provider and feeds a ContextHelper provider. The
 * activity context and that helper provider feed the presenter provider, and inject() hands the
 * activity to a members injector built on it. Both inputs must be set on the Builder.
 */
package com.calnotro.notification.history.service.di.component;

import android.content.Context;

import com.calnotro.notification.history.service.clean.helper.ContextHelper;
import com.calnotro.notification.history.service.clean.helper.ContextHelperFactory;
import com.calnotro.notification.history.service.mvp.presenter.impl.activity.MemoryCleanPresenter;
import com.calnotro.notification.history.service.data.local.source.memory.MemoryCleanSourceFactory;
import com.calnotro.notification.history.service.di.module.ActivityFactory;
import com.calnotro.notification.history.service.di.module.ActivityModule;
import com.calnotro.notification.history.service.di.module.ContextFactory;
import com.calnotro.notification.history.service.memory.activity.MemoryCleanActivity;
import com.calnotro.notification.history.service.memory.activity.MemoryCleanActivityMembersInjector;
import app.singleton.DoubleCheckProvider;
import app.singleton.Preconditions;
import app.singleton.ScopedProvider;
import dagger.MembersInjector;
import javax.inject.Provider;
import lib.db.Database;

/**
 * 内存清理引入器
 *
 */
public final class DaggerMemoryCleanComponent implements MemoryCleanComponent {

    /**
     * Activity-scoped context, taken from ActivityModule.getContext, which returns the activity
     * itself.
     */
    private Provider<Context> contextProvider;
    /**
     * Assigned inline while helperProvider is created; it forwards to AppComponent.getContext on
     * every get().
     */
    private Provider<Context> applicationContextProvider;
    private Provider<ContextHelper> helperProvider;
    private Provider<MemoryCleanPresenter> presenterProvider;
    private MembersInjector<MemoryCleanActivity> injector;

    public static Builder builder() {
        return new Builder();
    }

    /**
     * 构建器
     *
     */
    public static final class Builder {

        private ActivityModule activityModule;
        private AppComponent appComponent;

        private Builder() {

        }

        /**
         * 构建
         *
         * @return  引入器
         */
        public MemoryCleanComponent build() {
            // Both checks run before the constructor, so initialize never captures a null module
            // or component.
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }

            return new DaggerMemoryCleanComponent(this);
        }

        /**
         * 依赖引用入口
         *
         * @param appComponent      引用入口
         * @return                  构建器
         */
        public Builder setAppComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }

        /**
         * 引用模型
         *
         * @param activityModule    模型
         * @return                  构建器
         */
        public Builder setActivityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            this.activityModule = activityModule;
            return this;
        }

    }

    /**
     * 构造方法
     *
     * @param builder   构建器
     */
    private DaggerMemoryCleanComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * 初始化
     *
     * @param builder   构建器
     */
    private void initialize(final Builder builder) {
        this.contextProvider = DoubleCheckProvider.of(ContextFactory.create(builder.activityModule));
        // ContextHelper receives the application context rather than the activity one. The
        // anonymous provider copies builder.appComponent into its own field when it is created, so
        // later setter calls on the builder do not change it.
        this.helperProvider = ContextHelperFactory.create(applicationContextProvider = new ScopedProvider<Context>() {

            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                Context context = appComponent.getContext();
                // A null context from AppComponent is caught here, when get() is called, not when
                // the component is built.
                Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
                return context;
            }

        });
        // The presenter source gets two different contexts: the activity context directly, and the
        // application context through the helper.
        this.presenterProvider = MemoryCleanSourceFactory.create(contextProvider, helperProvider);
        // inject() relies on this injector, so it must be assigned before the component is handed
        // to callers.
        this.injector = MemoryCleanActivityMembersInjector.create(presenterProvider);

        DoubleCheckProvider.of(ActivityFactory.create(builder.activityModule));
        new ScopedProvider<Database>() {

            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Database get() {
                Database database = appComponent.getDatabase();
                Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable component method");
                return database;
            }

        };
    }

    @Override
    public Context getContext() {
        // Returns the ActivityModule's activity, not the application context;
        // DaggerServiceComponent uses this method as its context source.
        return this.contextProvider.get();
    }

    @Override
    public void inject(MemoryCleanActivity activity) {
        // Fills the activity's members from presenterProvider, so the context the presenter uses
        // comes from ActivityModule, not from this argument.
        this.injector.injectMembers(activity);
    }

}
