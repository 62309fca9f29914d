/*
 * Fills CleanTask's source from the provider. A null target is rejected before the provider is
 * asked, and create wraps a provider for the component.
 */
package com.calnotro.notification.history.service.clean.target;

import com.calnotro.notification.history.service.data.local.source.clean.CleanTaskSource;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects CleanTask by filling its source field from the provider.
 */
public final class CleanTaskMembersInjector implements MembersInjector<CleanTask> {
  private final Provider<CleanTaskSource> sourceProvider;

  public CleanTaskMembersInjector(Provider<CleanTaskSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static MembersInjector<CleanTask> create(Provider<CleanTaskSource> sourceProvider) {
    return new CleanTaskMembersInjector(sourceProvider);
  }

  @Override
  public void injectMembers(CleanTask instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again for each instance, so nothing here shares one source between
    // tasks.
    instance.source = sourceProvider.get();
  }
}
