/*
 * Joins ExecutorService lifecycle methods with LevelExecutor's level-aware execution.
 */
package com.xh.common.thread.ext.executor;

import java.util.concurrent.ExecutorService;

public interface LevelExecutorService extends ExecutorService, LevelExecutor {
}
