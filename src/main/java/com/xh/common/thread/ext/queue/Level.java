/*
 * Supplies the level that LevelPriorityBlockingQueue compares against a consumer's requested
 * level.
 */
package com.xh.common.thread.ext.queue;

public interface Level {
    int getLevel();
}
