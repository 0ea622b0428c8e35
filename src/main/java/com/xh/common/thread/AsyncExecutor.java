/*
 * Static shortcuts that hand runnables to ThreadPool's shared default executor, optionally with a
 * Priority, a name and limit, or all of these. The serial variants pass a limit of 1 under a name,
 * which is DEFAULT when none is given. getCacheExecutor exposes a separate pool that takes no
 * priority or limit.
 */
package com.xh.common.thread;

import com.xh.common.thread.ctl.ThreadPool;

import java.util.concurrent.Executor;

public class AsyncExecutor {
    /**
     * Shared name for every unnamed serial call, so all of them fall under one limit of 1.
     */
    public static final String DEFAULT = "default";

    public static void execute(Runnable runnable) {
        ThreadPool.getDefaultExecutor().execute(runnable);
    }

    public static void execute(Runnable runnable, Priority policy) {
        ThreadPool.getDefaultExecutor().execute(runnable, policy);
    }

    public static void execute(Runnable runnable, String name, int limit) {
        ThreadPool.getDefaultExecutor().execute(runnable, name, limit);
    }

    public static void execute(Runnable runnable, Priority policy, String name, int limit) {
        // The underlying call takes the policy last, after name and limit.
        ThreadPool.getDefaultExecutor().execute(runnable, name, limit, policy);
    }

    public static void executeSerial(Runnable runnable) {
        ThreadPool.getDefaultExecutor().execute(runnable, DEFAULT, 1);
    }

    public static void executeSerial(Runnable runnable, String name) {
        ThreadPool.getDefaultExecutor().execute(runnable, name, 1);
    }

    public static void executeSerial(Runnable runnable, String name, Priority policy) {
        ThreadPool.getDefaultExecutor().execute(runnable, name, 1, policy);
    }

    public static Executor getDefaultExecutor() {
        return ThreadPool.getDefaultExecutor();
    }

    /**
     * Returns the unbounded cache pool, which bypasses the priority queue and per-name limits.
     */
    public static Executor getCacheExecutor() {
        return ThreadPool.getCacheExecutor();
    }
}
