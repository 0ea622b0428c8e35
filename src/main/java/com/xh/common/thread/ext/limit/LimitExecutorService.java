/*
 * Adds ExecutorService lifecycle and a swappable dispatch filter to limited execution.
 */
package com.xh.common.thread.ext.limit;

import java.util.concurrent.ExecutorService;

public interface LimitExecutorService<T> extends ExecutorService, LimitExecutor<T> {
    void setExecutorFilter(ExecutorFilter<T> filter);
}
