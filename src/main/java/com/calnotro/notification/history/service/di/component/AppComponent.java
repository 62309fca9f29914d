package com.calnotro.notification.history.service.di.component;

import android.content.Context;

import lib.db.Database;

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
    Database getDatabase();

}
