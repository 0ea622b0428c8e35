/*
 * Thread factory that names each thread with a fixed prefix, the given name, "#" and a counter
 * starting at 1, so "common" yields names ending common#1, common#2. It also wraps each task so
 * that its thread drops to background priority before running.
 */
package com.xh.common.thread.ctl;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * Counts per factory instance; being atomic, concurrent newThread calls still get distinct
     * numbers.
     */
    private final AtomicInteger sThreadNumber = new AtomicInteger(1);
    private final String sNamePrefix;

    public NamedThreadFactory(String name) {
        sNamePrefix = "ChenYe_" + name + "#";
    }

    @Override
    public Thread newThread(Runnable r) {
        RunnableWrapper wrapper = new RunnableWrapper(r);
        Thread thread = new Thread(wrapper, sNamePrefix + sThreadNumber.getAndIncrement());
        return thread;
    }

    private static class RunnableWrapper implements Runnable {

        private Runnable mRunnable;

        RunnableWrapper(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            // Runs on the new thread itself, so every task started by this factory begins at
            // background priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            mRunnable.run();
        }
    }
}
