/*
 * Lazily builds two shared executors from pool sizes computed once at class load. The default
 * executor is a two-level thread pool fed by a level priority queue and wrapped in a limit
 * executor, whose filter forwards each command together with its policy. The cache executor is an
 * unbounded pool with no queue. Both executors share one named thread factory and are created
 * under the class lock on first request.
 */
package com.xh.common.thread.ctl;

import com.xh.common.thread.Priority;
import com.xh.common.thread.ext.executor.Command;
import com.xh.common.thread.ext.executor.LevelConfig;
import com.xh.common.thread.ext.executor.LevelExecutorService;
import com.xh.common.thread.ext.executor.LevelThreadPoolExecutor;
import com.xh.common.thread.ext.executor.ThreadPolicy;
import com.xh.common.thread.ext.limit.ExecutorFilter;
import com.xh.common.thread.ext.limit.LimitExecutorService;
import com.xh.common.thread.ext.limit.LimitThreadPoolExecutor;
import com.xh.common.thread.ext.queue.LevelPriorityBlockingQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {
    private static LimitExecutorService<ThreadPolicy> sDefaultExecutor;
    private static ExecutorService sCacheExecutor;
    private static ThreadFactory sThreadFactory;
    private static ExecutorFilter<ThreadPolicy> sExecutorFilter;

    private static final LevelConfig[] CONFIGS;

    static {
        // Sizing example: with 4 CPUs the core size 8 is clamped to 6 and the maximum 12 stays in
        // 10 to 16; level 1 then gets (6+1)/2 = 3 and (12+1)/2 = 6.
        CONFIGS = new LevelConfig[2];
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Guards against a reported count of zero, so that one CPU still gives core 4 and maximum
        // 10.
        cpuCount = Math.max(cpuCount, 1);
        int corePoolSize = cpuCount*2;
        corePoolSize = fit(corePoolSize, 4, 6);
        int maximumPoolSize = cpuCount * 3;
        maximumPoolSize = fit(maximumPoolSize, 10, 16);
        CONFIGS[0] = new LevelConfig(corePoolSize, maximumPoolSize,
                10, TimeUnit.SECONDS, false);
        corePoolSize = (corePoolSize + 1) / 2;
        maximumPoolSize = (maximumPoolSize + 1) / 2;
        CONFIGS[1] = new LevelConfig(corePoolSize, maximumPoolSize,
                5, TimeUnit.SECONDS, true);

        sThreadFactory = new NamedThreadFactory("common");

        // The filter casts the wrapped executor, so it must be a LevelExecutorService or every
        // forwarded command throws ClassCastException.
        sExecutorFilter = new ExecutorFilter<ThreadPolicy>() {
            @Override
            public void execute(Executor executor, Runnable command, ThreadPolicy policy) {
                ((LevelExecutorService) executor).execute(command, policy);
            }
        };
    }

    public static LimitExecutorService<ThreadPolicy> getDefaultExecutor() {
        synchronized (ThreadPool.class) {
            if (sDefaultExecutor == null) {
                // The queue is sized to the number of level configs, which is two.
                LevelPriorityBlockingQueue<Command> queue = new LevelPriorityBlockingQueue<>(CONFIGS.length);
                LevelExecutorService executor = new LevelThreadPoolExecutor(CONFIGS, queue, sThreadFactory);
                executor.setDefaultPolicy(Priority.NORMAL);
                sDefaultExecutor = new LimitThreadPoolExecutor<>(executor, sExecutorFilter);
            }
        }
        return sDefaultExecutor;
    }

    public static ExecutorService getCacheExecutor() {
        synchronized (ThreadPool.class) {
            if (sCacheExecutor == null) {
                // With no core threads and a SynchronousQueue, each task goes to an idle thread or
                // starts a new one, and idle threads exit after 10 seconds.
                sCacheExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                        10, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), sThreadFactory);
            }
        }
        return sCacheExecutor;
    }

    /**
     * Clamps into the range from min to max, for example fit(8, 4, 6) = 6 and fit(2, 4, 6) = 4.
     */
    private static int fit(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
