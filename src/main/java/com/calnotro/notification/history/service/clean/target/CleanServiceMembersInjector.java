/*
 * Fills CleanService's source from the provider. A null target is rejected before the provider is
 * asked, and create wraps a provider for the component.
 */
package com.calnotro.notification.history.service.clean.target;

import com.calnotro.notification.history.service.data.local.source.clean.CleanServiceSource;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects CleanService by filling its source field from the provider.
 */
public final class CleanServiceMembersInjector implements MembersInjector<CleanService> {
  private final Provider<CleanServiceSource> sourceProvider;

  public CleanServiceMembersInjector(Provider<CleanServiceSource> sourceProvider) {
    this.sourceProvider = sourceProvider;
  }

  public static MembersInjector<CleanService> create(Provider<CleanServiceSource> sourceProvider) {
    return new CleanServiceMembersInjector(sourceProvider);
  }

  @Override
  public void injectMembers(CleanService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new value is taken from the provider for every instance injected.
    instance.source = sourceProvider.get();
  }
}
