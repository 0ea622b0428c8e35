/*
 * Wraps an ExecutorService so that commands tagged with a type run at most limitSize at a time,
 * while untyped commands go straight to the service. Each type maps to one LimitWorker, created on
 * first use and kept in mWorkers under a read-write lock. A worker either dispatches a command at
 * once or queues it, and later calls back into executeInternal, which is the single point where
 * commands reach the service, through the filter if one is set. Shutdown stops the service first
 * and then forgets the workers.
 */
package com.xh.common.thread.ext.limit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LimitThreadPoolExecutor<T> extends AdapterExecutorService implements LimitExecutorService<T> {
    /**
     * Maps each type to its worker; a type's limit is fixed by the first call that names it.
     */
    private Map<String, LimitWorker<T>> mWorkers;
    private ExecutorFilter<T> mFilter;
    private ReadWriteLock mLock;

    public LimitThreadPoolExecutor(ExecutorService executorService) {
        this(executorService, null);
    }

    public LimitThreadPoolExecutor(ExecutorService executorService, ExecutorFilter<T> filter) {
        super(executorService);
        mWorkers = new HashMap<>();
        mLock = new ReentrantReadWriteLock();
        setExecutorFilter(filter);
    }

    @Override
    public void setExecutorFilter(ExecutorFilter<T> filter) {
        mFilter = filter;
    }

    @Override
    public void execute(Runnable command) {
        assertRunnableAvailable(command);
        if (isShutdown()) {
            throw new RejectedExecutionException();
        }
        executeInternal(command, null);
    }

    @Override
    public void execute(Runnable command, T extra) {
        assertRunnableAvailable(command);
        if (isShutdown()) {
            throw new RejectedExecutionException();
        }
        executeInternal(command, extra);
    }

    @Override
    public void execute(Runnable command, String type, int limitSize) {
        execute(command, type, limitSize, null);
    }

    @Override
    public void execute(Runnable command, String type, int limitSize, T extra) {
        assertRunnableAvailable(command);
        if (isShutdown()) {
            // Unlike the other overloads, this one drops the command without throwing once the
            // executor is shut down.
            return;
        }

        if (type == null || type.isEmpty()) {
            executeInternal(command, extra);
        } else {
            // The worker is created even when limitSize is zero or less, so that size is pinned
            // for the type and a later call with another size throws IllegalArgumentException.
            LimitWorker<T> worker = checkAndGetWorker(type, limitSize);
            if (limitSize <= 0) {
                executeInternal(command, extra);
            } else {
                worker.execute(command, extra);
            }
        }
    }

    /**
     * Returns the worker for the given type, creating it if needed.
     * An existing worker must have the same limit size.
     */
    private LimitWorker<T> checkAndGetWorker(String type, int limitSize) {
        // Double-checked lookup: the common case takes only the read lock, and the second get
        // under the write lock keeps two threads from each creating a worker for the same new
        // type.
        Lock readLock = mLock.readLock();
        LimitWorker<T> worker;
        readLock.lock();
        try {
            worker = mWorkers.get(type);
        } finally {
            readLock.unlock();
        }

        if (worker != null) {
            assertWorkerAvailable(worker, limitSize);
        } else {
            Lock writeLock = mLock.writeLock();
            writeLock.lock();
            try {
                worker = mWorkers.get(type);
                if (worker != null) {
                    assertWorkerAvailable(worker, limitSize);
                } else {
                    worker = new LimitWorker<>(this, limitSize);
                    mWorkers.put(type, worker);
                }
            } finally {
                writeLock.unlock();
            }
        }
        return worker;
    }

    private void assertRunnableAvailable(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException();
        }
    }

    private void assertWorkerAvailable(LimitWorker<T> worker, int limitSize) {
        if (worker != null && limitSize != worker.getLimitSize()) {
            throw new IllegalArgumentException();
        }
    }

    void executeInternal(Runnable command, T extra) {
        // Checked again because workers call this later, when a queued command's turn comes; after
        // shutdown such commands return here without running.
        if (isShutdown()) {
            return;
        }

        // Read once so that a concurrent setExecutorFilter cannot change the filter between the
        // null check and the call.
        ExecutorFilter<T> filter = mFilter;
        if (filter != null) {
            filter.execute(mService, command, extra);
        } else {
            mService.execute(command);
        }
    }

    @Override
    public void shutdown() {
        mService.shutdown();

        Lock writeLock = mLock.writeLock();
        writeLock.lock();
        try {
            // Workers still referenced by running commands keep dispatching, but their queued
            // commands stop at the shutdown check in executeInternal.
            mWorkers.clear();
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public List<Runnable> shutdownNow() {
        List<Runnable> remain = mService.shutdownNow();

        Lock writeLock = mLock.writeLock();
        writeLock.lock();
        try {
            for (LimitWorker<T> worker : mWorkers.values()) {
                // The result mixes entries from the service, which may be worker wrappers, with
                // the unwrapped commands still queued in each worker.
                remain.addAll(worker.shutdownNow());
            }
            mWorkers.clear();
        } finally {
            writeLock.unlock();
        }
        return remain;
    }
}
