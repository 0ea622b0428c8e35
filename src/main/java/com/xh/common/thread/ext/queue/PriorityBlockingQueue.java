/*
 * Keeps elements in a binary min-heap inside queue, with size counting the used slots, and guards
 * both with one lock. offer sifts each new element up and signals waiting takers. take and the
 * poll methods remove through dequeue, which subclasses may override with their own rule, and take
 * and the timed poll wait on the same condition when dequeue returns null. With no bound, put and
 * the timed offer never block.
 */
package com.xh.common.thread.ext.queue;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An unbounded blocking queue over a binary heap, ordered by the comparator or the elements'
 * natural order. Its lock, array and heap operations are open to subclasses, which add their own
 * rules for taking elements.
 */
public class PriorityBlockingQueue<E> extends AbstractQueue<E> implements BlockingQueue<E> {
    private static final int DEFAULT_CAPACITY = 11;

    /**
     * Subclasses that touch queue or size must hold this lock, as every method here does.
     */
    protected final ReentrantLock lock = new ReentrantLock();
    /**
     * Slots 0 to size-1 form the heap, with each parent no greater than its children; slots past
     * size are null.
     */
    protected Object[] queue;
    protected int size;
    /**
     * When null, elements are compared by natural order and must be Comparable.
     */
    private final Comparator<? super E> mComparator;
    private final Condition mNotEmpty = lock.newCondition();

    public PriorityBlockingQueue() {
        this(DEFAULT_CAPACITY, null);
    }

    public PriorityBlockingQueue(int initialCapacity, Comparator<? super E> comparator) {
        if (initialCapacity < 1) {
            throw new IllegalArgumentException();
        }
        queue = new Object[initialCapacity];
        mComparator = comparator;
    }

    public Comparator<? super E> comparator() {
        return mComparator;
    }

    /**
     * Grows the array by half (at least 2); called with the lock held.
     */
    protected void tryGrow(Object[] array, int oldCap) {
        // Growing only while array is still the live queue keeps a stale array from replacing one
        // already grown. Capacity goes from 11 to 16, and from 1 to 3.
        if (queue == array) {
            queue = Arrays.copyOf(array, oldCap + Math.max(2, oldCap >> 1));
        }
    }

    @SuppressWarnings("unchecked")
    protected void siftUpComparable(int k, E x, Object[] array) {
        // The cast happens before the loop, so a non-Comparable element fails with
        // ClassCastException even when the queue is empty.
        Comparable<? super E> key = (Comparable<? super E>) x;
        while (k > 0) {
            int parent = (k - 1) >>> 1;
            Object e = array[parent];
            // Larger parents move down until one is no greater than key. For [1, 5, 3], adding 2
            // at index 3 moves 5 down and ends as [1, 2, 3, 5].
            if (key.compareTo((E) e) >= 0) {
                break;
            }
            array[k] = e;
            k = parent;
        }
        array[k] = key;
    }

    @SuppressWarnings("unchecked")
    protected void siftUpUsingComparator(int k, E x, Object[] array, Comparator<? super E> cmp) {
        while (k > 0) {
            int parent = (k - 1) >>> 1;
            Object e = array[parent];
            if (cmp.compare(x, (E) e) >= 0) {
                break;
            }
            array[k] = e;
            k = parent;
        }
        array[k] = x;
    }

    @SuppressWarnings("unchecked")
    private int compare(Object a, Object b) {
        return mComparator == null ? ((Comparable<? super E>) a).compareTo((E) b)
                : mComparator.compare((E) a, (E) b);
    }

    private void siftDown(int k, Object x) {
        // Indices from size/2 upward are leaves, so the loop stops there; size must already
        // exclude the removed slot.
        int half = size >>> 1;
        while (k < half) {
            int child = (k << 1) + 1;
            int right = child + 1;
            if (right < size && compare(queue[child], queue[right]) > 0) {
                child = right;
            }
            if (compare(x, queue[child]) <= 0) {
                break;
            }
            queue[k] = queue[child];
            k = child;
        }
        queue[k] = x;
    }

    /**
     * Removes and returns the head, or null when empty; called with the lock held.
     */
    @SuppressWarnings("unchecked")
    protected E dequeue() {
        if (size == 0) {
            return null;
        }
        E result = (E) queue[0];
        removeAt(0);
        return result;
    }

    private void removeAt(int i) {
        // The last element fills the hole at i and is first sifted down. If it stayed at i, it may
        // be smaller than its new parent, so it is then sifted up.
        int n = --size;
        Object last = queue[n];
        queue[n] = null;
        if (i != n) {
            siftDown(i, last);
            if (queue[i] == last) {
                siftUp(i, last);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void siftUp(int k, Object x) {
        if (mComparator == null) {
            siftUpComparable(k, (E) x, queue);
        } else {
            siftUpUsingComparator(k, (E) x, queue, mComparator);
        }
    }

    @Override
    public boolean offer(E e) {
        // Null is refused because dequeue uses null to mean empty.
        if (e == null) {
            throw new NullPointerException();
        }
        lock.lock();
        try {
            while (size >= queue.length) {
                tryGrow(queue, queue.length);
            }
            siftUp(size, e);
            size++;
            mNotEmpty.signal();
        } finally {
            lock.unlock();
        }
        return true;
    }

    @Override
    public void put(E e) {
        offer(e);
    }

    @Override
    public boolean offer(E e, long timeout, TimeUnit unit) {
        return offer(e);
    }

    @Override
    public E take() throws InterruptedException {
        lock.lockInterruptibly();
        try {
            E result;
            // The loop rechecks after each wake-up, since another consumer may have taken the
            // element. A subclass dequeue that returns null keeps take waiting until the next
            // offer.
            while ((result = dequeue()) == null) {
                mNotEmpty.await();
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll() {
        lock.lock();
        try {
            return dequeue();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E poll(long timeout, TimeUnit unit) throws InterruptedException {
        long nanos = unit.toNanos(timeout);
        lock.lockInterruptibly();
        try {
            E result;
            // awaitNanos returns the time left. When that reaches zero, the loop still tries
            // dequeue once more before returning null.
            while ((result = dequeue()) == null && nanos > 0) {
                nanos = mNotEmpty.awaitNanos(nanos);
            }
            return result;
        } finally {
            lock.unlock();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public E peek() {
        lock.lock();
        try {
            // Reads the heap root directly rather than through dequeue, so a subclass rule for
            // taking elements does not apply here.
            return size == 0 ? null : (E) queue[0];
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {
        lock.lock();
        try {
            return size;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int remainingCapacity() {
        // Reports no limit, as BlockingQueue expects of an unbounded queue.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean remove(Object o) {
        lock.lock();
        try {
            for (int i = 0; i < size; i++) {
                // The scan is linear in array order and removes only the first element equal to o;
                // null matches nothing.
                if (o != null && o.equals(queue[i])) {
                    removeAt(i);
                    return true;
                }
            }
            return false;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int drainTo(Collection<? super E> c) {
        return drainTo(c, Integer.MAX_VALUE);
    }

    @Override
    public int drainTo(Collection<? super E> c, int maxElements) {
        if (c == this) {
            throw new IllegalArgumentException();
        }
        lock.lock();
        try {
            int n = 0;
            E e;
            // Stops at maxElements or when dequeue returns null, so a maxElements of 0 or less
            // drains nothing.
            while (n < maxElements && (e = dequeue()) != null) {
                c.add(e);
                n++;
            }
            return n;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Iterates over a snapshot of the elements, in no particular order.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Iterator<E> iterator() {
        lock.lock();
        try {
            List<E> copy = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                copy.add((E) queue[i]);
            }
            // The iterator runs over this copy, so later changes to the queue are not seen, and
            // removing through it changes only the copy.
            return copy.iterator();
        } finally {
            lock.unlock();
        }
    }
}
