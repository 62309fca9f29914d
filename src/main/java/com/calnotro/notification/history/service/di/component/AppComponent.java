package com.calnotro.notification.history.service.di.component;

import android.content.Context;

/**
 * 全局引用入口
 *
 */
public interface AppComponent {

    /**
     * 全局上下文
     *
     * @return  上下文
     */
    Context getContext();

    /**
     * 数据库实例
     *
     * @return  数据库
     */
    h.a.a.a_2 getDatabase();

}
