/*
 * Caps how many commands of one type run at once on a LimitThreadPoolExecutor. execute either
 * claims one of mLimitSize slots and dispatches the command, or queues it. Each dispatched command
 * is wrapped in Schedule, whose run frees the slot through scheduleNext and dispatches the next
 * queued command on the same pool thread. mActive and mCommands change only under mLock, while
 * dispatch runs outside the lock so the executor never runs or blocks while holding it.
 */
package com.xh.common.thread.ext.limit;

import android.util.Pair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Runs at most {@code limitSize} commands at once on the executor; the rest wait in a queue.
 */
public class LimitWorker<T> {
    private final int mLimitSize;
    /**
     * Counts slots held by commands that were dispatched and have not finished; it never goes
     * above mLimitSize.
     */
    private volatile int mActive;
    private Queue<Pair<Schedule, T>> mCommands;
    private ReentrantLock mLock;
    private final LimitThreadPoolExecutor<T> mExecutor;

    public LimitWorker(final LimitThreadPoolExecutor<T> executor, int limitSize) {
        mActive = 0;

        mExecutor = executor;
        mLimitSize = limitSize;
        mLock = new ReentrantLock();
        mCommands = new ArrayDeque<>(5);
    }

    public int getLimitSize() {
        return mLimitSize;
    }

    /**
     * Returns the queued commands unwrapped and without their extras; the queue itself is left
     * unchanged.
     */
    public synchronized List<Runnable> shutdownNow() {
        List<Runnable> remains = new ArrayList<>();
        mLock.lock();
        try {
            for (Pair<Schedule, T> pair : mCommands) {
                Schedule schedule = pair.first;
                remains.add(schedule.mRunnable);
            }
        } finally {
            mLock.unlock();
        }
        return remains;
    }

    public void execute(Runnable command, T extra) {
        Runnable r = null;
        T extraToRun = null;
        mLock.lock();
        try {
            if (mActive < mLimitSize) {
                mActive++;
                // Queued commands run first; the new one goes to the back
                Pair<Schedule, T> pair = mCommands.poll();
                if (pair != null) {
                    mCommands.offer(new Pair<>(new Schedule(command), extra));
                    r = pair.first;
                    extraToRun = pair.second;
                } else {
                    r = new Schedule(command);
                }
            } else {
                mCommands.offer(new Pair<>(new Schedule(command), extra));
            }
        } finally {
            mLock.unlock();
        }

        if (r != null) {
            dispatch(r, extraToRun);
        }
    }

    /** Hands a command that holds a slot to the executor; if it never starts, the slot is freed. */
    private void dispatch(Runnable r, T extra) {
        try {
            mExecutor.executeInternal(r, extra);
        } catch (RuntimeException | Error e) {
            mLock.lock();
            try {
                mActive--;
            } finally {
                mLock.unlock();
            }
            throw e;
        }
    }

    private void scheduleNext() {
        Pair<Schedule, T> pair = null;
        mLock.lock();
        try {
            if (mActive > 0) {
                mActive--;
                // Example with limit 2: active is 2 and the queue is [C]; A finishes, active drops
                // to 1, C is polled, and active returns to 2 before C is dispatched.
                if (mActive < mLimitSize) {
                    pair = mCommands.poll();
                    if (pair != null) {
                        mActive++;
                    }
                }
            } else {
                // Every finishing Schedule holds a slot, so a count of zero here breaks that rule.
                throw new IllegalAccessError();
            }
        } finally {
            mLock.unlock();
        }

        if (pair != null) {
            dispatch(pair.first, pair.second);
        }
    }

    private class Schedule implements Runnable {
        private Runnable mRunnable;

        public Schedule(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            try {
                mRunnable.run();
            } finally {
                // In finally so the slot is freed even when the command throws.
                scheduleNext();
            }
        }
    }
}
