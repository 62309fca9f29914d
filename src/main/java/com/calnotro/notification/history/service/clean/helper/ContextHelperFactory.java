/*
 * Supplies ContextHelper to the injection graph by wrapping, on each get, whatever Context the
 * wrapped provider returns. create is the static way to build the factory.
 */
package com.calnotro.notification.history.service.clean.helper;

import android.content.Context;

import app.singleton.ScopedProvider;
import javax.inject.Provider;

/**
 * Factory of the context helper.
 */
public final class ContextHelperFactory implements ScopedProvider<ContextHelper> {

    /**
     * Queried on every get, not once at construction.
     */
    private final Provider<Context> context;

    public ContextHelperFactory(Provider<Context> context) {
        this.context = context;
    }

    /**
     * Builds a new helper on every get, on the context the provider returns then.
     */
    @Override
    public ContextHelper get() {
        return new ContextHelper(context.get());
    }

    public static ScopedProvider<ContextHelper> create(Provider<Context> context) {
        return new ContextHelperFactory(context);
    }

}
