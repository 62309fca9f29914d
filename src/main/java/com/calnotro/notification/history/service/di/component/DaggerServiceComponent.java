package com.calnotro.notification.history.service.di.component;

import android.content.Context;

import com.calnotro.notification.history.service.clean.target.CleanService;
import com.calnotro.notification.history.service.clean.target.CleanServiceMembersInjector;
import com.calnotro.notification.history.service.clean.target.CleanTask;
import com.calnotro.notification.history.service.clean.target.CleanTaskMembersInjector;
import com.calnotro.notification.history.service.data.local.source.clean.CleanServiceSource;
import com.calnotro.notification.history.service.data.local.source.clean.CleanServiceSourceFactory;
import com.calnotro.notification.history.service.data.local.source.clean.CleanTaskSource;
import com.calnotro.notification.history.service.data.local.source.clean.CleanTaskSourceFactory;
import com.calnotro.notification.history.service.di.module.LegacyModule;
import app.singleton.Preconditions;
import app.singleton.ScopedProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * 服务组件引入器
 *
 */
public final class DaggerServiceComponent implements ServiceComponent {

    /**
     * contextProvider feeds both CleanServiceSource and CleanTaskSource. Despite the names,
     * helperProvider holds the CleanService injector and injector holds the CleanTask one.
     */
    private Provider<Context> contextProvider;
    private Provider<CleanServiceSource> activityProvider;
    private Provider<CleanTaskSource> cleanerProvider;
    private MembersInjector<CleanTask> injector;
    private MembersInjector<CleanService> helperProvider;

    /**
     * 构建器
     *
     */
    public static final class Builder {

        /**
         * Holds a MemoryCleanComponent, not an ActivityModule. It is the only source of Context
         * for this component.
         */
        private MemoryCleanComponent activityModule;

        private Builder() {

        }

        /**
         * 构建
         *
         * @return  构建结果
         */
        public ServiceComponent build() {
            // Required, and build throws naming MemoryCleanComponent when it was never set.
            if (activityModule == null) {
                throw new IllegalStateException(MemoryCleanComponent.class.getCanonicalName() + " must be set");
            }

            return new DaggerServiceComponent(this);
        }

        /**
         * 内存清理引入入口
         *
         * @param activityModule    引入入口
         * @return                  构建器
         */
        public Builder setActivityModule(MemoryCleanComponent activityModule) {
            Preconditions.checkNotNull(activityModule);
            this.activityModule = activityModule;
            return this;
        }

        /**
         * 遗留模型
         *
         * @param legacyModule      遗留模型
         * @return                  构建器
         */
        @Deprecated
        public Builder setLegacyModule(LegacyModule legacyModule) {
            Preconditions.checkNotNull(legacyModule);
            return this;
        }

    }

    /**
     * 获取构建器
     *
     * @return  构建器
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * 构造方法
     *
     * @param builder   构建器
     */
    private DaggerServiceComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * 初始化
     *
     * @param builder       构建器
     */
    private void initialize(final Builder builder) {
        // Each get asks the MemoryCleanComponent again. With DaggerMemoryCleanComponent that is
        // the Activity from its ActivityModule. The message forbids a null result.
        this.contextProvider = new ScopedProvider<Context>() {

            // Captured at construction, so later builder changes don't affect this component.
            private final MemoryCleanComponent activityModule = builder.activityModule;

            @Override
            public Context get() {
                Context context = activityModule.getContext();
                Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
                return context;
            }
        };
        // contextProvider has to be assigned first, and both sources must exist before the
        // injectors that take them.
        this.activityProvider = CleanServiceSourceFactory.create(contextProvider);
        this.cleanerProvider = CleanTaskSourceFactory.create(contextProvider);
        this.injector = CleanTaskMembersInjector.create(cleanerProvider);
        this.helperProvider = CleanServiceMembersInjector.create(activityProvider);
    }

    /**
     * CleanService goes through helperProvider, which was built from activityProvider, the
     * CleanServiceSource provider.
     */
    @Override
    public void inject(CleanService target) {
        this.helperProvider.injectMembers(target);
    }

    @Override
    public void inject(CleanTask target) {
        this.injector.injectMembers(target);
    }

}
