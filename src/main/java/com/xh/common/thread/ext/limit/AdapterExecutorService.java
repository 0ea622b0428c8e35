/*
 * Turns any ExecutorService into an AbstractExecutorService by delegating execute and every
 * lifecycle call to mService. submit, invokeAll and invokeAny come from AbstractExecutorService,
 * which wraps the task and passes it to execute, so a subclass that overrides execute also
 * controls those paths.
 */
package com.xh.common.thread.ext.limit;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Forwards all executor calls to the wrapped service.
 */
public class AdapterExecutorService extends AbstractExecutorService {
    /**
     * Subclasses call the wrapped service directly through this field to skip their own overrides.
     */
    protected ExecutorService mService;

    public AdapterExecutorService(ExecutorService service) {
        mService = service;
    }

    @Override
    public void shutdown() {
        mService.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return mService.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return mService.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return mService.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return mService.awaitTermination(timeout, unit);
    }

    @Override
    public void execute(Runnable runnable) {
        mService.execute(runnable);
    }
}
