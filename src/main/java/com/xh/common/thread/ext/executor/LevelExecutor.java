package com.xh.common.thread.ext.executor;

import java.util.concurrent.Executor;

/**
 * An executor that routes each task to a level and priority taken from a ThreadPolicy.
 */
public interface LevelExecutor extends Executor {

    /**
     * 执行一个指定优先级的任务
     * @param runnable 任务体
     * @param threadPolicy 优先级
     */
    void execute(Runnable runnable, ThreadPolicy threadPolicy);

    /**
     * 设置执行时监控器
     */
    void setLevelExecutorDetector(LevelExecutorDetector detector);

    /**
     * 设置默认的队列策略
     */
    void setDefaultPolicy(ThreadPolicy policy);
}
