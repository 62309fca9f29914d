/*
 * Combines a Context provider and a ContextHelper provider into a ScopedProvider of
 * MemoryCleanPresenter. Neither value is fetched until get is called, and create is the static way
 * to build the factory.
 */
package com.calnotro.notification.history.service.data.local.source.memory;

import android.content.Context;

import com.calnotro.notification.history.service.clean.helper.ContextHelper;
import com.calnotro.notification.history.service.mvp.presenter.impl.activity.MemoryCleanPresenter;

import app.singleton.ScopedProvider;
import javax.inject.Provider;

/**
 * Factory of the memory-clean presenter: a new one on every get, on the activity context and the
 * helper the providers return then.
 */
public final class MemoryCleanSourceFactory implements ScopedProvider<MemoryCleanPresenter> {

    /**
     * Both providers are queried again on every get; nothing is kept between calls.
     */
    private final Provider<Context> context;
    private final Provider<ContextHelper> helper;

    public MemoryCleanSourceFactory(Provider<Context> context, Provider<ContextHelper> helper) {
        this.context = context;
        this.helper = helper;
    }

    @Override
    public MemoryCleanPresenter get() {
        // The context is fetched before the helper, in the order the presenter's constructor takes
        // them.
        return new MemoryCleanPresenter(context.get(), helper.get());
    }

    public static ScopedProvider<MemoryCleanPresenter> create(Provider<Context> context, Provider<ContextHelper> helper) {
        return new MemoryCleanSourceFactory(context, helper);
    }

}
