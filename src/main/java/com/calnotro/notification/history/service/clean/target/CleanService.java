/*
 * Holds a source in a package-private field, so the members injector in this package can assign
 * it.
 */
package com.calnotro.notification.history.service.clean.target;

import com.calnotro.notification.history.service.data.local.source.clean.CleanServiceSource;

/**
 * Injection target of DaggerServiceComponent: gets its source through CleanServiceMembersInjector.
 */
public class CleanService {

    CleanServiceSource source;
}
