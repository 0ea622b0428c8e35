/*
 * Schedules Commands across several levels, each with its own LevelInternalExecutor and
 * LevelConfig, over one shared LevelBlockingQueue. A submitted command gets a sequence number,
 * then the executors from level 0 up to the command's own level are offered it in turn. The first
 * executor to accept ends the search, and if none does the command goes to the shared queue. The
 * run state lives in mCtl as ordered integers, so shutdown only moves it forward and workers
 * compare it with >=.
 */
package com.xh.common.thread.ext.executor;

import com.xh.common.thread.ext.queue.LevelBlockingQueue;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分层阻塞队列中处理任务的线程池执行器
 */
public class LevelThreadPoolExecutor extends AbstractExecutorService implements LevelExecutorService {
    public static final String TAG = "LevelThreadPoolExecutor";

    /**
     * 分层阻塞队列池执行器状态
     */
    public static final int RUNNING    = 0b000;
    /**
     * The codes rise in order of shutdown, and RUNNING is the only one below SHUTDOWNED, so
     * isRunning and isShutdown are exact opposites.
     */
    public static final int SHUTDOWNED = 0b001;
    public static final int STOP       = 0b010;
    public static final int TIDYING    = 0b011;
    public static final int TERMINATED = 0b100;

    /**
     * 等待阻塞队列，任务在其中按照等级和优先级排队
     * 等级配置表示线程池中每个等级的核心线程数，最大线程数等
     */
    LevelBlockingQueue<Command> mWorkQueue;

    /**
     * 每个等级的执行器
     */
    private final LevelInternalExecutor mExecutors[];

    /**
     * 线程池等级总数
     */
    private final int mLevel;
    /**
     * Run state, read by workers and internal executors through getStatus.
     */
    private AtomicInteger mCtl = new AtomicInteger(RUNNING);

    /**
     * 线程工厂
     */
    private ThreadFactory mThreadFactory;

    /**
     * 执行器监控器
     */
    LevelExecutorDetector mDetector;

    /**
     * 默认执行策略
     */
    private ThreadPolicy mDefaultPolicy;

    /**
     * 序号生成
     */
    private AtomicInteger mSequence = new AtomicInteger();

    /**
     * 等级配置
     * @param callbacks 每个等级的配置
     * @param workQueue 等待队列
     * @param threadFactory 线程工厂
     */
    public LevelThreadPoolExecutor(LevelConfig[] callbacks,
                                   LevelBlockingQueue<Command> workQueue,
                                   ThreadFactory threadFactory) {
        // Each config becomes one level, indexed from 0, so at least one is required.
        if (callbacks == null || callbacks.length <= 0) {
            throw new IllegalArgumentException();
        }

        if (workQueue == null || threadFactory == null) {
            throw new NullPointerException();
        }

        mLevel = callbacks.length;
        mWorkQueue = workQueue;
        mThreadFactory = threadFactory;
        mExecutors = new LevelInternalExecutor[mLevel];
        for (int i = 0; i < callbacks.length; i++) {
            mExecutors[i] = new LevelInternalExecutor(this, i, callbacks[i]);
        }
    }

    @Override
    public void setLevelExecutorDetector(LevelExecutorDetector detector) {
        mDetector = detector;
    }

    public ThreadFactory getThreadFactory() {
        return mThreadFactory;
    }

    @Override
    public void setDefaultPolicy(ThreadPolicy policy) {
        mDefaultPolicy = policy;
    }

    @Override
    public void execute(Runnable task) {
        if (task == null) {
            throw new NullPointerException();
        }

        // Uses the default policy, or level 0 and priority 0 when none is set.
        executeInternal(new Command(task, mDefaultPolicy));
    }

    public int getStatus() {
        return mCtl.get();
    }

    @Override
    public void execute(Runnable runnable, ThreadPolicy threadPolicy) {
        if (runnable == null) {
            throw new NullPointerException();
        }

        threadPolicy = threadPolicy == null ? mDefaultPolicy : threadPolicy;
        Command command = new Command(runnable, threadPolicy);
        // Valid levels are 0 to mLevel-1: with three configs, level 3 or -1 is rejected.
        if (command.getLevel() < 0 || command.getLevel() >= mLevel) {
            throw new IllegalArgumentException();
        }

        executeInternal(command);
    }

    private void executeInternal(Command command) {
        // Sequence numbers start at 1 and grow with each submission, giving the FIFO tiebreak in
        // Command.compareTo.
        command.setSequence(mSequence.incrementAndGet());
        LevelExecutorDetector detector = mDetector;
        if (detector != null) {
            detector.onExecute(command);
        }

        // A level-2 command is offered to executors 0, 1 and 2 in that order, so lower-level
        // executors with spare capacity take higher-level work. The run state is rechecked before
        // each try.
        for (int i = 0, level = command.getLevel(); i <= level; i++) {
            if (!isRunning()) {
                throw new RejectedExecutionException();
            }

            if (mExecutors[i].execute(command)) {
                return;
            }
        }

        if (!isRunning()) {
            throw new RejectedExecutionException();
        }

        // Fallback when every tried executor refused, e.g. all at maximum size; the queued command
        // waits for an existing worker.
        mWorkQueue.offer(command);
        LevelExecutorDetector offerDetector = mDetector;
        if (offerDetector != null) {
            offerDetector.onOfferNormalQueue(command);
        }
    }

    @Override
    public void shutdown() {
        // Workers keep taking tasks until the queue is empty; idle ones are woken to see the state.
        advanceRunState(SHUTDOWNED);
        // Idle workers of every level are interrupted so they leave their blocking take or poll
        // and see SHUTDOWNED.
        for (LevelInternalExecutor executor : mExecutors) {
            executor.interruptIdleWorkers();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        return Collections.emptyList();
    }

    @Override
    public boolean isShutdown() {
        return !runStateLessThan(mCtl.get(), SHUTDOWNED);
    }

    public boolean isRunning() {
        return runStateLessThan(mCtl.get(), SHUTDOWNED);
    }

    @Override
    public boolean isTerminated() {
        return runStateAtLeast(mCtl.get(), TERMINATED);
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return false;
    }

    private void advanceRunState(int targetState) {
        // Never moves the state backwards; a single compare-and-set is attempted.
        int current = mCtl.get();
        if (runStateAtLeast(current, targetState)) {
            return;
        }

        mCtl.compareAndSet(current, targetState);
    }

    private static boolean runStateAtLeast(int state, int targetState) {
        return state >= targetState;
    }

    private static boolean runStateLessThan(int state, int targetState) {
        return state < targetState;
    }
}
