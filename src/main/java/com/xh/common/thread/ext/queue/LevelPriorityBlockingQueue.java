/*
 * Adds consumer levels to a priority heap held in the superclass's lock, queue array and size. A
 * consumer at level L first drains its level's hand-off queue, and otherwise takes the heap head
 * only when the head's getLevel() is at least L. Each level has its own Condition on the shared
 * lock. offer signals every level the new element can satisfy, while the blocking take and the
 * timed poll maintain mWaitCount so offerWait knows how many threads are waiting. The methods
 * without a level argument all act as level 0.
 */
package com.xh.common.thread.ext.queue;

import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class LevelPriorityBlockingQueue<E extends Level> extends PriorityBlockingQueue<E> implements LevelBlockingQueue<E> {
    private int mLevel;
    /**
     * Counts the threads inside take or the timed poll at each level, including those asleep in
     * await, since await releases the lock.
     */
    private int[] mWaitCount;
    private Condition[] mNotEmpty;
    /**
     * Holds elements handed to waiters of one level; dequeue takes them before the heap, whatever
     * their own level.
     */
    private Queue<E>[] mWaitQueue;

    public LevelPriorityBlockingQueue(int level) {
        super();
        init(level);
    }

    public LevelPriorityBlockingQueue(int level, int initialCapacity, Comparator<? super E> comparator) {
        super(initialCapacity, comparator);
        init(level);
    }

    private void init(int level) {
        if (level < 0) {
            throw new IllegalArgumentException();
        }
        mLevel = level;

        // With level 0 the arrays are empty and every level check throws, so nothing can be
        // offered or taken.
        mNotEmpty = new Condition[mLevel];
        for (int i = 0; i < mLevel; i++) {
            mNotEmpty[i] = lock.newCondition();
        }

        mWaitCount = new int[mLevel];

        mWaitQueue = new Queue[mLevel];
        for (int i = 0; i < mLevel; i++) {
            mWaitQueue[i] = new ArrayDeque<>(2);
        }
    }

    @Override
    public E take() throws InterruptedException {
        return take(0);
    }

    @Override
    public E take(int level) throws InterruptedException {
        checkAvailableLevel(level);

        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // Incremented only after the lock is held, so if lockInterruptibly throws, the finally
            // never runs and the count stays balanced.
            mWaitCount[level]++;
            for (; ; ) {
                E result = dequeue(level);
                if (result != null) {
                    return result;
                }
                mNotEmpty[level].await();
            }
        } finally {
            mWaitCount[level]--;
            lock.unlock();
        }
    }

    @Override
    public E poll() {
        return poll(0);
    }

    @Override
    public E poll(int level) {
        checkAvailableLevel(level);

        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return dequeue(level);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        return poll(0, timeout, unit);
    }

    @Override
    public E poll(int level, long timeout, TimeUnit unit) throws InterruptedException {
        checkAvailableLevel(level);

        long nanos = unit.toNanos(timeout);
        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            mWaitCount[level]++;
            for (; ; ) {
                E result = dequeue(level);
                // A timeout of zero or less gives one attempt. awaitNanos returns the time left,
                // so a wake-up with nothing to take after 30 of 100 ms waits about 70 ms more.
                if (result != null || nanos <= 0) {
                    return result;
                }
                nanos = mNotEmpty[level].awaitNanos(nanos);
            }
        } finally {
            mWaitCount[level]--;
            lock.unlock();
        }
    }

    @Override
    public E peek(int level) {
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // Shows the heap head only if its level reaches the requested one; the hand-off queues
            // are not checked.
            return (size == 0) ? null : (((E) queue[0]).getLevel() >= level ? (E) queue[0] : null);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek() {
        return peek(0);
    }

    @Override
    public boolean offer(E e) {
        if (e == null) {
            throw new NullPointerException();
        }
        int level = e.getLevel();
        checkAvailableLevel(level);

        final ReentrantLock lock = this.lock;
        lock.lock();
        int n, cap;
        Object[] array;

        while ((n = size) >= (cap = (array = queue).length)) {
            tryGrow(array, cap);
        }
        try {
            Comparator<? super E> cmp = comparator();
            if (cmp == null) {
                siftUpComparable(n, e, array);
            } else {
                siftUpUsingComparator(n, e, array, cmp);
            }
            size = n + 1;
            // Wake waiters of every level that may take this element
            for (int i = 0; i <= level; i++) {
                // For an element of level 2 this signals levels 0, 1 and 2; a level-3 waiter could
                // not take it and is left asleep.
                mNotEmpty[i].signal();
            }
        } finally {
            lock.unlock();
        }
        return true;
    }

    /**
     * Hands the element directly to a consumer waiting at the given level.
     * Returns false if there is no free waiter at that level.
     */
    @Override
    public boolean offerWait(E e, int waitLevel) {
        if (e == null) {
            throw new NullPointerException();
        }
        checkAvailableLevel(waitLevel);
        checkAvailableLevel(e.getLevel());

        Queue<E> waitQueue;
        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            int waitCount = mWaitCount[waitLevel];
            waitQueue = mWaitQueue[waitLevel];
            // Hands off only while waiters outnumber the elements already pending at that level:
            // with 2 waiters and 1 pending it accepts, and with 2 pending it returns false without
            // storing the element.
            if (waitCount > 0 && waitQueue.size() < waitCount) {
                waitQueue.offer(e);
                // Wakes one waiter at that level, which finds the element in its hand-off queue
                // before it looks at the heap.
                mNotEmpty[waitLevel].signal();
                return true;
            }
        } finally {
            lock.unlock();
        }
        return false;
    }

    private E dequeue(int level) {
        E waitResult = mWaitQueue[level].poll();
        if (waitResult != null) {
            return waitResult;
        } else {
            if (size <= 0) {
                return null;
            } else {
                // Only the head is tested: if its level is below the requested one, null comes
                // back even when another stored element would qualify.
                return level <= ((E) queue[0]).getLevel() ? dequeue() : null;
            }
        }
    }

    private void checkAvailableLevel(int level) {
        if (level < 0 || level >= mLevel) {
            throw new IllegalArgumentException("Level is " + mLevel + ", request is " + level);
        }
    }
}
