/*
 * Task priorities usable as a ThreadPolicy, each carrying an ordering value, an Android thread
 * priority and a level.
 */
package com.xh.common.thread;

import android.os.Process;

import com.xh.common.thread.ext.executor.ThreadPolicy;

public enum Priority implements ThreadPolicy {
    /**
     * Only IMMEDIATE has level 1, and every other constant has level 0; LOW and LOWEST also run at
     * background thread priority.
     */
    IMMEDIATE(2, Process.THREAD_PRIORITY_DEFAULT, 1),
    HIGH(1, Process.THREAD_PRIORITY_DEFAULT, 0),
    NORMAL(0, Process.THREAD_PRIORITY_DEFAULT, 0),
    LOW(-1, Process.THREAD_PRIORITY_BACKGROUND, 0),
    LOWEST(-2, Process.THREAD_PRIORITY_BACKGROUND, 0);

    private int mPriority;
    private int mThreadPriority;
    private int mLevel;

    Priority(int priority, int threadPriority, int level) {
        mLevel = level;
        mPriority = priority;
        mThreadPriority = threadPriority;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public int getThreadPriority() {
        return mThreadPriority;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }
}
