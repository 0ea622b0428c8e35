/*
 * Exercises the thread library's executors and its level-aware priority queue. AsyncExecutor must
 * run work off the calling thread, with or without a priority. The queue must hand out higher
 * priorities first, keep submission order within one priority, and limit what a level-1 consumer
 * may take. A one-level LevelThreadPoolExecutor must end its idle worker on shutdown.
 */
package com.xh.common.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xh.common.thread.ext.executor.Command;
import com.xh.common.thread.ext.executor.LevelConfig;
import com.xh.common.thread.ext.executor.LevelThreadPoolExecutor;
import com.xh.common.thread.ext.queue.LevelPriorityBlockingQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTest {

    @Test
    public void asyncExecutorRunsSubmittedWorkOffTheCallingThread() throws Exception {
        // There is one count per execute call, and the work counts down only on a thread other
        // than the test's. The await therefore succeeds only if both calls ran elsewhere.
        CountDownLatch done = new CountDownLatch(2);
        Thread caller = Thread.currentThread();
        Runnable work = () -> {
            if (Thread.currentThread() != caller) {
                done.countDown();
            }
        };
        AsyncExecutor.execute(work);
        AsyncExecutor.execute(work, Priority.HIGH);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void higherPriorityQueuedBehindLowerIsTakenFirst() throws Exception {
        // the queue type ThreadPool builds for its default executor: two levels of Commands
        LevelPriorityBlockingQueue<Command> queue = new LevelPriorityBlockingQueue<>(2);
        // Offered in rising priority with sequences 0 to 4: LOW 0, NORMAL 1 and 2, HIGH 3,
        // IMMEDIATE 4. Taking must reverse this across priorities but keep 1 before 2.
        Priority[] order = {Priority.LOW, Priority.NORMAL, Priority.NORMAL, Priority.HIGH, Priority.IMMEDIATE};
        for (int i = 0; i < order.length; i++) {
            // No command is run here, only priority and sequence are checked, so the runnable is
            // null.
            Command command = new Command(null, order[i]);
            command.setSequence(i);
            queue.offer(command);
        }
        // a level-1 consumer only takes the IMMEDIATE command
        assertEquals(Priority.IMMEDIATE.getPriority(), queue.poll(1).getPriority());
        // With IMMEDIATE gone, level 1 gets null although HIGH, NORMAL and LOW remain.
        assertEquals(null, queue.poll(1));
        // take() with no level reaches HIGH next.
        assertEquals(Priority.HIGH.getPriority(), queue.take().getPriority());
        // The two NORMAL commands come out in sequence order, 1 then 2.
        Command first = queue.take();
        Command second = queue.take();
        assertEquals(1, first.getSequence());
        assertEquals(2, second.getSequence());
        // The timed poll with first argument 0 still reaches LOW, the last command, and the queue
        // ends empty.
        assertEquals(Priority.LOW.getPriority(), queue.poll(0, 1, TimeUnit.SECONDS).getPriority());
        assertEquals(0, queue.size());
    }

    @Test
    public void shutdownEndsAWorkerThatWaitsForWork() throws Exception {
        List<Thread> threads = new CopyOnWriteArrayList<>();
        // One level with a thread factory that records each thread it makes, so the test can join
        // the worker afterwards.
        LevelThreadPoolExecutor pool = new LevelThreadPoolExecutor(
                new LevelConfig[]{new LevelConfig(1, 1, 30, TimeUnit.SECONDS, false)},
                new LevelPriorityBlockingQueue<Command>(1), r -> {
                    Thread t = new Thread(r);
                    threads.add(t);
                    return t;
                });
        CountDownLatch ran = new CountDownLatch(1);
        pool.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // After its one task the worker waits on the empty queue. Shutdown must end it, so join
        // returns within 5 s and the thread is no longer alive.
        pool.shutdown();
        threads.get(0).join(5000);
        assertFalse(threads.get(0).isAlive());
    }
}
