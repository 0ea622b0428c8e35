package com.xh.common.thread.ext.executor;

/**
 * 分层线程池监控器
 */
public interface LevelExecutorDetector {

    /**
     * 添加一个新任务时
     * @param command 待执行的命令
     */
    void onExecute(Command command);

    /**
     * offer 到一个等待队列
     */
    void onOfferWaitQueue(Command command, int level);

    /**
     * offer 到一个普通队列
     * @param command
     */
    void onOfferNormalQueue(Command command);

    /**
     * 增加一个核心线程
     */
    void onAddCoreWorker(Command command, int workerLevel);

    /**
     * 增加一个非核心线程
     */
    void onAddExtraWorker(Command command, int workerLevel);

    /**
     * 任务执行前
     */
    void beforeExecute(Command command, int workerLevel, Thread thread);

    /**
     * 任务执行后
     */
    void afterExecute(Command command, int workerLevel, Throwable t);
}
