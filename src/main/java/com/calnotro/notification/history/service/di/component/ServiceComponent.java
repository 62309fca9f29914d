package com.calnotro.notification.history.service.di.component;

import com.calnotro.notification.history.service.clean.target.CleanService;
import com.calnotro.notification.history.service.clean.target.CleanTask;

/**
 * 服务组件引入
 *
 */
public interface ServiceComponent {

    /**
     * 注入目标
     *
     * @param target    目标
     */
    void inject(CleanService target);

    /**
     * 注入目标
     *
     * @param target    目标
     */
    void inject(CleanTask target);

}
