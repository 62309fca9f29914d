/*
 * Dagger-style injector that fills the activity's presenter field from a provider, asking the
 * provider once on each injectMembers call and rejecting a null target.
 */
package com.calnotro.notification.history.service.memory.activity;

import com.calnotro.notification.history.service.mvp.presenter.impl.activity.MemoryCleanPresenter;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MemoryCleanActivityMembersInjector implements MembersInjector<MemoryCleanActivity> {
  private final Provider<MemoryCleanPresenter> presenterProvider;

  public MemoryCleanActivityMembersInjector(Provider<MemoryCleanPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<MemoryCleanActivity> create(
      Provider<MemoryCleanPresenter> presenterProvider) {
    return new MemoryCleanActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(MemoryCleanActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
