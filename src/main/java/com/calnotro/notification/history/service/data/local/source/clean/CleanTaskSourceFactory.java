/*
 * Turns a Context provider into the ScopedProvider of CleanTaskSource that
 * CleanTaskMembersInjector takes. Nothing is cached, so every get builds a separate source.
 */
package com.calnotro.notification.history.service.data.local.source.clean;

import android.content.Context;

import app.singleton.ScopedProvider;
import javax.inject.Provider;

/**
 * Factory of {@link CleanTaskSource}, built on the context the provider returns at each get.
 */
public final class CleanTaskSourceFactory implements ScopedProvider<CleanTaskSource> {

    /**
     * Asked again on each get, not once at construction.
     */
    private final Provider<Context> context;

    public CleanTaskSourceFactory(Provider<Context> context) {
        this.context = context;
    }

    @Override
    public CleanTaskSource get() {
        return new CleanTaskSource(context.get());
    }

    public static ScopedProvider<CleanTaskSource> create(Provider<Context> context) {
        return new CleanTaskSourceFactory(context);
    }

}
