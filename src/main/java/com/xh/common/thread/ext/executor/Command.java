/*
 * Wraps a Runnable with the level, in-level priority and thread priority copied from a
 * ThreadPolicy, plus a sequence number set when submitted. Its ordering makes a priority queue
 * yield higher levels first, then higher priorities, then earlier sequence numbers.
 */
package com.xh.common.thread.ext.executor;

/**
 * 命令实体，支持优先级排队执行
 */
public class Command implements ThreadPolicy, Runnable, Comparable<Command> {
    /**
     * 执行的 Runnable
     */
    private Runnable mRunnable;

    /**
     * 等级
     */
    private int mLevel;

    /**
     * 等级内优先级
     */
    private int mPriority;

    /**
     * 线程优先级
     */
    private int mThreadPriority;

    /**
     * 入队先后编号，用以保证同一优先级的先进先出
     */
    private long mSequence;

    public Command(Runnable runnable) {
        this(runnable, null);
    }

    /**
     * With a null policy the level, priority and thread priority all stay 0, which puts the
     * command at level 0.
     */
    public Command(Runnable runnable, ThreadPolicy threadPolicy) {
        mRunnable = runnable;
        if (threadPolicy != null) {
            mLevel = threadPolicy.getLevel();
            mPriority = threadPolicy.getPriority();
            mThreadPriority = threadPolicy.getThreadPriority();
        }
    }

    public Runnable getRunnable() {
        return mRunnable;
    }

    @Override
    public int getThreadPriority() {
        return mThreadPriority;
    }

    public void setSequence(long sequence) {
        mSequence = sequence;
    }

    public long getSequence() {
        return mSequence;
    }

    @Override
    public int getPriority() {
        return mPriority;
    }

    @Override
    public int getLevel() {
        return mLevel;
    }

    @Override
    public void run() {
        mRunnable.run();
    }

    @Override
    public int compareTo(Command o) {
        // Negated differences put larger values first: level 2 against level 1 gives -(2-1) = -1,
        // so the level-2 command sorts ahead. Equal level and priority fall back to ascending
        // sequence, which keeps first-in first-out order.
        if (mLevel != o.getLevel()) {
            return -(mLevel - o.getLevel());
        }

        if (mPriority != o.getPriority()) {
            return -(mPriority - o.getPriority());
        }

        return (int) (mSequence - o.getSequence());
    }

    @Override
    public String toString() {
        return "Runnable = " + mRunnable
                + ", Level = " + mLevel
                + ", Priority = " + mPriority
                + ", ThreadPriority = " + mThreadPriority
                + ", Sequence = " + mSequence;
    }
}
