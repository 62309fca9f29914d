package com.calnotro.notification.history.service.memory.activity;

import com.calnotro.notification.history.service.mvp.presenter.impl.activity.MemoryCleanPresenter;

/**
 * Injects MemoryCleanActivity by filling its presenter field from the provider.
 */
public final class MemoryCleanActivityMembersInjector implements d.a_2<MemoryCleanActivity> {
  private final e.a.a_2<MemoryCleanPresenter> presenterProvider;

  public MemoryCleanActivityMembersInjector(e.a.a_2<MemoryCleanPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static d.a_2<MemoryCleanActivity> create(
      e.a.a_2<MemoryCleanPresenter> presenterProvider) {
    return new MemoryCleanActivityMembersInjector(presenterProvider);
  }

  @Override
  public void a(MemoryCleanActivity instance) {
    // Fails at once on a null activity.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection call takes its presenter from the provider.
    instance.presenter = presenterProvider.get();
  }
}
