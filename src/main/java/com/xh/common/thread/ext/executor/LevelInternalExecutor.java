/*
 * Runs one level of the pool. execute picks a new core worker, a wait slot in the shared queue at
 * this level, or the general queue plus an extra worker. addWorker reserves a count slot and
 * starts the thread, addWorkerFailed undoes it, and processWorkerExit removes a finished worker
 * and may start a replacement. mWorkCount changes by atomic operations outside the lock, while the
 * worker set, largest size and completed total change only under mLock.
 */
package com.xh.common.thread.ext.executor;

import com.xh.common.thread.ext.queue.LevelBlockingQueue;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 某一层级的执行器
 */
public class LevelInternalExecutor {
    private final LevelThreadPoolExecutor mOuter;

    /**
     * 执行器层级
     */
    private final int mLevel;

    /**
     * 执行器层级配置
     */
    private final LevelConfig mConfig;

    /**
     * 该层级当前执行的工作数量
     */
    private final AtomicInteger mWorkCount;

    /**
     * 线程集合
     */
    private final HashSet<LevelWorker> mWorkers;

    /**
     * 主锁，当操作 mWorkers 时需要锁
     */
    private final ReentrantLock mLock;

    private int mLargestPoolSize;

    /**
     * Sum of finished workers' task counts, added under mLock when a worker exits.
     */
    private long mCompletedTaskCount;

    public LevelInternalExecutor(LevelThreadPoolExecutor outer, int level, LevelConfig config) {
        mOuter = outer;
        mLevel = level;
        mConfig = config;
        mWorkCount = new AtomicInteger();
        mWorkers = new HashSet<>();
        mLock = new ReentrantLock();
    }

    int getLevel() {
        return mLevel;
    }

    LevelConfig getConfig() {
        return mConfig;
    }

    AtomicInteger getWorkCount() {
        return mWorkCount;
    }

    public boolean execute(Command command) {
        LevelExecutorDetector detector = mOuter.mDetector;
        // Sampled once for both the core and maximum checks, so it may be stale by a later branch;
        // addWorker re-checks the limits itself.
        int c = mWorkCount.get();
        if (c < mConfig.mCorePoolSize) {
            if (addWorker(command, true)) {
                if (detector != null) {
                    detector.onAddCoreWorker(command, mLevel);
                }

                return true;
            }
        }

        LevelBlockingQueue<Command> workQueue = mOuter.mWorkQueue;
        // Only while running does the shared queue get a chance to accept the command at this
        // level through offerWait.
        if (mOuter.isRunning() && workQueue.offerWait(command, mLevel)) {
            if (detector != null) {
                detector.onOfferWaitQueue(command, mLevel);
            }

            return true;
        }

        if (c < mConfig.mMaximumPoolSize) {
            if (!mOuter.isRunning()) {
                return false;
            }
            // The command goes to the general queue and a worker with no first task starts to pull
            // it.
            workQueue.offer(command);

            addWorker(null, false);
            if (detector != null) {
                detector.onAddExtraWorker(command, mLevel);
            }

            return true;
        }

        return false;
    }

    /**
     * 新增一个工作线程
     *
     * @param firstTask 首个任务
     * @param core      是否核心线程
     */
    boolean addWorker(Command firstTask, boolean core) {
        // First reserve a slot: the outer loop re-checks the run state, and the inner loop retries
        // the compare-and-set until the count reaches its limit or the increment succeeds.
        retry:
        while (true) {
            int returnState = mWorkCount.get();
            int runState = mOuter.getStatus();
            // Refused once shut down, except in SHUTDOWNED with no first task and a non-empty
            // queue, which still lets a worker start to drain it; e.g. SHUTDOWNED, firstTask null
            // and two queued commands passes.
            if (runState >= LevelThreadPoolExecutor.SHUTDOWNED &&
                    (runState != LevelThreadPoolExecutor.SHUTDOWNED ||
                            firstTask != null ||
                            mOuter.mWorkQueue.isEmpty())) {
                return false;
            }

            for (; ; ) {
                int c = returnState;
                if (c >= (core ? mConfig.mCorePoolSize : mConfig.mMaximumPoolSize)) {
                    return false;
                }

                if (mWorkCount.compareAndSet(returnState, returnState + 1)) {
                    // ctl increase worker, and can start a thread;
                    break retry;
                }

                returnState = mWorkCount.get();
                // A state change since the outer check restarts from the run-state test; otherwise
                // only the compare-and-set is retried.
                if (mOuter.getStatus() != runState) {
                    continue retry;
                }
            }
        }

        boolean workerStarted = false;
        boolean workerAdded = false;
        LevelWorker w = null;
        try {
            w = new LevelWorker(mOuter, this, firstTask);
            final Thread t = w.getThread();
            if (t != null) {
                mLock.lock();
                try {
                    // State is checked again under the lock, because a shutdown may have happened
                    // after the slot was reserved.
                    int rs = mOuter.getStatus();
                    if (rs < LevelThreadPoolExecutor.SHUTDOWNED ||
                            (rs == LevelThreadPoolExecutor.SHUTDOWNED && firstTask == null)) {
                        if (t.isAlive()) {
                            throw new IllegalThreadStateException();
                        }

                        mWorkers.add(w);
                        int s = mWorkers.size();
                        if (s > mLargestPoolSize) {
                            mLargestPoolSize = s;
                        }

                        workerAdded = true;
                    }
                } finally {
                    mLock.unlock();
                }

                if (workerAdded) {
                    t.start();
                    workerStarted = true;
                }
            }
        } finally {
            // Any path that does not start the thread, including an exception from the factory or
            // from start, undoes the reserved count and removes the worker.
            if (!workerStarted) {
                addWorkerFailed(w);
            }
        }

        return workerStarted;
    }

    /**
     * Wakes this level's workers that wait for a task, so that they see a shutdown.
     */
    void interruptIdleWorkers() {
        mLock.lock();
        try {
            for (LevelWorker w : mWorkers) {
                w.interruptIfIdle();
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * 线程加入失败，恢复状态
     */
    private void addWorkerFailed(LevelWorker w) {
        mLock.lock();
        try {
            if (w != null) {
                mWorkers.remove(w);
            }

            mWorkCount.decrementAndGet();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * An abrupt exit decrements the count here, because the worker never reached getTask's own
     * decrement; a normal exit already gave up its slot there.
     */
    void processWorkerExit(LevelWorker w, boolean completeAbruptly) {
        if (completeAbruptly) {
            mWorkCount.decrementAndGet();
        }

        mLock.lock();
        try {
            mCompletedTaskCount += w.getCompletedTasks();
            mWorkers.remove(w);
        } finally {
            mLock.unlock();
        }

        // After a normal exit, keeps at least the core size. If core timeout is allowed, it keeps
        // one worker while this level's queue is not empty. For example, with core size 0 and a
        // pending task, one replacement starts. An abrupt exit always starts a replacement.
        if (!completeAbruptly) {
            int min = mConfig.mAllowCoreThreadTimeOut ? 0 : mConfig.mCorePoolSize;
            if (min == 0 && mOuter.mWorkQueue.peek(mLevel) != null) {
                min = 1;
            }

            if (mWorkCount.get() >= min) {
                // 有足够的线程工作，直接返回
                return;
            }
        }

        // Replacement worker without a first task; addWorker still applies the maximum size and
        // shutdown checks.
        addWorker(null, false);
    }
}
