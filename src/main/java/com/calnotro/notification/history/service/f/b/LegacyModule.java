package com.calnotro.notification.history.service.f.b;

/**
 * 遗留模型
 *
 */
public class LegacyModule {

}
