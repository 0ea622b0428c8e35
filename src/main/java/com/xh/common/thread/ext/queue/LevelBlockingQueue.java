/*
 * Blocking queue whose retrieval methods take a level, plus offerWait, which hands an element
 * straight to a consumer waiting at a given level.
 */
package com.xh.common.thread.ext.queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public interface LevelBlockingQueue<E> extends BlockingQueue<E> {

    boolean offerWait(E e, int level);

    E take(int level) throws InterruptedException;

    E poll(int level);

    E poll(int level, long timeout, TimeUnit unit) throws InterruptedException;

    E peek(int level);
}
