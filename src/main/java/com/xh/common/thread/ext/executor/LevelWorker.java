package com.xh.common.thread.ext.executor;

import com.xh.common.thread.ext.queue.LevelBlockingQueue;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分层执行工作
 */
public class LevelWorker implements Runnable {
    /**
     * 线程工作运行
     */
    private final Thread mThread;

    /**
     * 首次任务初始化
     */
    private Command mFirstTask;

    /**
     * 完成任务数
     */
    private volatile long mCompletedTasks;

    /**
     * Held while a task runs, so a shutdown interrupts only a worker that waits for one. Not
     * reentrant, so a task that shuts the pool down does not interrupt itself.
     */
    private final Semaphore mLock = new Semaphore(1);

    /**
     * LevelThreadPoolExecutor 外部
     */
    private LevelThreadPoolExecutor mOuter;

    /**
     * 当前等级的 LevelInternalExecutor
     */
    private LevelInternalExecutor mInner;

    /**
     * The thread is created here but started by addWorker. A null thread from the factory makes
     * addWorker fail.
     */
    public LevelWorker(LevelThreadPoolExecutor outer, LevelInternalExecutor inner, Command firstTask) {
        mOuter = outer;
        mInner = inner;
        mFirstTask = firstTask;
        mThread = mOuter.getThreadFactory().newThread(this);
    }

    Thread getThread() {
        return mThread;
    }

    public long getCompletedTasks() {
        return mCompletedTasks;
    }

    /**
     * Wakes the worker if it is not running a task, so that it checks the run state again.
     */
    void interruptIfIdle() {
        if (mLock.tryAcquire()) {
            try {
                mThread.interrupt();
            } finally {
                mLock.release();
            }
        }
    }

    @Override
    public void run() {
        runWorker(this);
    }

    /**
     * 工作运行逻辑
     * @param worker
     */
    private void runWorker(LevelWorker worker) {
        Thread wt = Thread.currentThread();
        Command task = worker.mFirstTask;
        // Cleared so the worker does not keep a reference to its first task.
        worker.mFirstTask = null;
        boolean completedAbruptly = true;
        try {
            while (task != null || (task = getTask()) != null) {
                Throwable thrown = null;
                worker.mLock.acquireUninterruptibly();
                // A shutdown's wake-up that came just after the task was taken is not passed on to it.
                Thread.interrupted();
                try {
                    LevelExecutorDetector detector = mOuter.mDetector;
                    if (detector != null) {
                        detector.beforeExecute(task, mInner.getLevel(), wt);
                    }

                    // Checked throwables are wrapped in Error so they still end the worker.
                    // afterExecute receives the original throwable.
                    try {
                        task.run();
                    } catch (RuntimeException x) {
                        thrown = x; throw x;
                    } catch (Error x) {
                        thrown = x; throw x;
                    } catch (Throwable x) {
                        thrown = x; throw new Error(x);
                    } finally {
                        if (detector != null) {
                            detector.afterExecute(task, mInner.getLevel(), thrown);
                        }
                    }
                } finally {
                    // Counted even when the task threw.
                    mCompletedTasks++;
                    task = null;
                    worker.mLock.release();
                }
            }

            // Reached only after getTask returned null, which had already decremented the count.
            completedAbruptly = false;
        } finally {
            mInner.processWorkerExit(worker, completedAbruptly);
        }
    }

    /**
     * 这里的坑是同时修改 mWorkCount，得注意并发
     */
    private Command getTask() {
        boolean timedOut = false;
        LevelConfig config = mInner.getConfig();
        AtomicInteger workCount = mInner.getWorkCount();
        LevelBlockingQueue<Command> workQueue = mOuter.mWorkQueue;

        // Every path that returns null decrements the work count first, and processWorkerExit
        // relies on this.
        for (;;) {
            int c = workCount.get();
            int rs = mOuter.getStatus();

            // 判断交付的时机，当状态处于 Shutdowm 或者更高的时候，继续消费队列中的剩余任务，直到队列为 Stop 状态
            if (rs >= LevelThreadPoolExecutor.SHUTDOWNED &&
                    (rs >= LevelThreadPoolExecutor.STOP || workQueue.isEmpty())) {
                // 自减，避免并发修改影响
                workCount.decrementAndGet();
                return null;
            }

            // Timed waits apply to workers above the core size, or to all workers when core
            // timeout is allowed.
            boolean timed = config.mAllowCoreThreadTimeOut || c > config.mCorePoolSize;

            // 工作线程数超过最大值或已超时，且还有其它线程或队列为空时，当前线程退出
            if ((c > config.mMaximumPoolSize || (timed && timedOut)) &&
                    (c > 1 || workQueue.isEmpty())) {
                // 减少 mWorkCount 成功， 则 Worker 销毁，那么线程也将销毁
                if (workCount.compareAndSet(c, c - 1)) {
                    return null;
                }

                // Another thread changed the count first, so read it again and retry.
                continue;
            }

            try {
                // Waits only on this worker's level, using the keep-alive time in nanoseconds.
                Command r = timed ?
                        workQueue.poll(mInner.getLevel(), config.mKeepAliveTime, TimeUnit.NANOSECONDS) :
                        workQueue.take(mInner.getLevel());

                if (r != null) {
                    return r;
                }

                // 超时则自杀
                timedOut = true;
            } catch (InterruptedException retry) {
                // An interrupt is not treated as a timeout; loop and check the state again.
                timedOut = false;
            }
        }
    }
}
