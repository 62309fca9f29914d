/*
 * Wires injection for CleanService and CleanTask from a MemoryCleanComponent. A forwarding
 * provider pulls the context from that component on each get(), and two source factories take it.
 * Each target type gets its own members injector, built on its matching source provider. The
 * Builder will not build without a MemoryCleanComponent.
 */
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
     * contextProvider feeds both CleanServiceSource and CleanTaskSource.
     */
    private Provider<Context> contextProvider;
    /**
     * Built from contextProvider by CleanServiceSourceFactory and read only through
     * cleanServiceInjector.
     */
    private Provider<CleanServiceSource> cleanServiceSourceProvider;
    private Provider<CleanTaskSource> cleanTaskSourceProvider;
    /**
     * Used by inject(CleanTask); it pairs CleanTask with the CleanTaskSource provider.
     */
    private MembersInjector<CleanTask> cleanTaskInjector;
    private MembersInjector<CleanService> cleanServiceInjector;

    /**
     * 构建器
     *
     */
    public static final class Builder {

        /**
         * The only source of Context for this component.
         */
        private MemoryCleanComponent memoryCleanComponent;

        private Builder() {

        }

        /**
         * 构建
         *
         * @return  构建结果
         */
        public ServiceComponent build() {
            // A missing MemoryCleanComponent stops build here, before initialize captures
            // builder.memoryCleanComponent into the context provider.
            if (memoryCleanComponent == null) {
                throw new IllegalStateException(MemoryCleanComponent.class.getCanonicalName() + " must be set");
            }

            return new DaggerServiceComponent(this);
        }

        /**
         * 内存清理引入入口
         *
         * @param memoryCleanComponent    引入入口
         * @return                  构建器
         */
        public Builder setMemoryCleanComponent(MemoryCleanComponent memoryCleanComponent) {
            Preconditions.checkNotNull(memoryCleanComponent);
            this.memoryCleanComponent = memoryCleanComponent;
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
        // The anonymous provider copies builder.memoryCleanComponent into its own field and asks
        // it for a context on every get(). For a DaggerMemoryCleanComponent, that context is the
        // activity held by its ActivityModule.
        this.contextProvider = new ScopedProvider<Context>() {

            private final MemoryCleanComponent memoryCleanComponent = builder.memoryCleanComponent;

            @Override
            public Context get() {
                Context context = memoryCleanComponent.getContext();
                // A null from MemoryCleanComponent.getContext is caught when a source asks for the
                // context, not during build.
                Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
                return context;
            }
        };
        // Order matters here: both source providers read contextProvider, and both injectors below
        // read these source fields, so each assignment must follow the one it depends on.
        this.cleanServiceSourceProvider = CleanServiceSourceFactory.create(contextProvider);
        this.cleanTaskSourceProvider = CleanTaskSourceFactory.create(contextProvider);
        this.cleanTaskInjector = CleanTaskMembersInjector.create(cleanTaskSourceProvider);
        this.cleanServiceInjector = CleanServiceMembersInjector.create(cleanServiceSourceProvider);
    }

    /**
     * CleanService goes through cleanServiceInjector, which was built from
     * cleanServiceSourceProvider.
     */
    @Override
    public void inject(CleanService target) {
        this.cleanServiceInjector.injectMembers(target);
    }

    @Override
    public void inject(CleanTask target) {
        // Fills the task's members from cleanTaskSourceProvider via cleanTaskInjector.
        this.cleanTaskInjector.injectMembers(target);
    }

}
