package com.calnotro.notification.history.service.di.component;

import android.content.Context;

import com.calnotro.notification.history.service.memory.activity.MemoryCleanActivity;

/**
 * 内存清理引入器
 *
 */
public interface MemoryCleanComponent {

    /**
     * 内存清理依赖上下文
     *
     * @return  上下文
     */
    Context getContext();

    /**
     * 内存清理
     *
     * @param activity      活动ui入口
     */
    void inject(MemoryCleanActivity activity);

}
