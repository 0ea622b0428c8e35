/*
 * Holds one level's pool sizes, core-thread timeout flag and keep-alive time, converts the
 * keep-alive to nanoseconds, and rejects sizes or times that cannot form a pool.
 */
package com.xh.common.thread.ext.executor;

import java.util.concurrent.TimeUnit;

/**
 * 等级 Level 配置
 */
public class LevelConfig {
    /**
     * 核心线程数
     */
    public final int mCorePoolSize;

    /**
     * 最大线程数
     */
    public final int mMaximumPoolSize;

    /**
     * 线程存活时间，单位纳秒，如果线程数大于核心数，则到达该时长还未有新任务加入时该线程被销毁
     */
    public final long mKeepAliveTime;

    /**
     * 是否允许核心线程超时，超时即销毁
     */
    public final boolean mAllowCoreThreadTimeOut;

    public LevelConfig(int corePoolSize,
                       int maximumPoolSize,
                       long keepAliveTime,
                       TimeUnit unit,
                       boolean allowCoreTimeout) {
        mCorePoolSize = corePoolSize;
        mMaximumPoolSize = maximumPoolSize;
        // Stored in nanoseconds whatever unit is given, e.g. 30 SECONDS becomes 30,000,000,000; a
        // null unit throws before validation runs.
        mKeepAliveTime  = unit.toNanos(keepAliveTime);
        mAllowCoreThreadTimeOut = allowCoreTimeout;

        if (corePoolSize < 0 ||
                maximumPoolSize <= 0 ||
                maximumPoolSize < corePoolSize ||
                keepAliveTime < 0) {
            throw new IllegalArgumentException();
        }
    }
}
