package com.calnotro.notification.history.service.di.module;

/**
 * 遗留模型
 *
 */
public class LegacyModule {

}
