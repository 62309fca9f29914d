/*
 * Turns a Context provider into the ScopedProvider of CleanServiceSource that
 * CleanServiceMembersInjector takes. Nothing is cached, so every get builds a separate source.
 */
package com.calnotro.notification.history.service.data.local.source.clean;

import android.content.Context;

import app.singleton.ScopedProvider;
import javax.inject.Provider;

/**
 * Factory of {@link CleanServiceSource}, built on the context the provider returns at each get.
 */
public final class CleanServiceSourceFactory implements ScopedProvider<CleanServiceSource> {

    /**
     * Asked again on each get, so a source gets whatever context the provider returns at that
     * moment.
     */
    private final Provider<Context> context;

    public CleanServiceSourceFactory(Provider<Context> context) {
        this.context = context;
    }

    @Override
    public CleanServiceSource get() {
        return new CleanServiceSource(context.get());
    }

    public static ScopedProvider<CleanServiceSource> create(Provider<Context> context) {
        return new CleanServiceSourceFactory(context);
    }

}
