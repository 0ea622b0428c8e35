/*
 * Routes a command and its extra value to the executor; nothing runs unless the filter passes the
 * command on to that executor.
 */
package com.xh.common.thread.ext.limit;

import java.util.concurrent.Executor;

public interface ExecutorFilter<T> {
    void execute(Executor executor, Runnable runnable, T extra);
}
