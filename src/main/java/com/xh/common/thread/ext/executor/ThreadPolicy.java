/*
 * Adds an in-level priority and a thread priority to a Level.
 */
package com.xh.common.thread.ext.executor;

import com.xh.common.thread.ext.queue.Level;

/**
 * 线程的执行策略，主要配置执行优先级及同等级内的优先级
 */
public interface ThreadPolicy extends Level {
    int getPriority();

    int getThreadPriority();
}
