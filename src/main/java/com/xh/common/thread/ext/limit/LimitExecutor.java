/*
 * Executor that can attach an extra value to a command and cap how many commands sharing a type
 * string run at once.
 */
package com.xh.common.thread.ext.limit;

import java.util.concurrent.Executor;

public interface LimitExecutor<T> extends Executor {

    @Override
    void execute(Runnable command);

    void execute(Runnable command, T extra);

    void execute(Runnable command, String type, int limitSize);

    void execute(Runnable command, String type, int limitSize, T extra);
}
