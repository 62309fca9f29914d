/*
 * Holds a source in a package-private field that the members injector in this package assigns.
 */
package com.calnotro.notification.history.service.clean.target;

import com.calnotro.notification.history.service.data.local.source.clean.CleanTaskSource;

/**
 * Injection target of DaggerServiceComponent: gets its source through CleanTaskMembersInjector.
 */
public class CleanTask {

    CleanTaskSource source;
}
