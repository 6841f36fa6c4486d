/*
 * A fixed pool of threads sharing a FIFO of Runnables. execute appends and wakes one waiting
 * worker, workers run tasks outside the lock, and cancelAll drops tasks not yet started. destroy
 * wakes every worker and joins each one, and a busy worker exits after its current task.
 */
package com.se.core.view.overlay.common;

import java.util.LinkedList;

public class TaskQueue {

    private final LinkedList mTaskQueue;
    private final int mWorkerCount;
    private final Worker[] mWorkers;
    private boolean isRunning = true;

    public TaskQueue(int nThreads) {
        mWorkerCount = nThreads;
        mTaskQueue = new LinkedList();
        mWorkers = new Worker[nThreads];

        for (int i = 0; i < nThreads; ++i) {
            mWorkers[i] = new Worker();
            mWorkers[i].start();
        }
    }

    public void destroy() {
        isRunning = false;

        synchronized (mTaskQueue) {
            mTaskQueue.notifyAll();
        }

        for (int i = 0; i < mWorkerCount; ++i) {
            try {
                mWorkers[i].join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void cancelAll() {
        synchronized (mTaskQueue) {
            mTaskQueue.clear();
        }
    }

    public void execute(Runnable r) {
        synchronized (mTaskQueue) {
            mTaskQueue.addLast(r);
            mTaskQueue.notify();
        }
    }

    private class Worker extends Thread {
        @Override
        public void run() {
            while (isRunning) {
                Runnable r;
                synchronized (mTaskQueue) {
                    while (mTaskQueue.isEmpty()) {
                        // A worker leaves when it finds isRunning false before waiting or after a
                        // wakeup.
                        if (!isRunning)
                            return;
                        try {
                            mTaskQueue.wait();
                        } catch (InterruptedException e) {
                        }
                        if (!isRunning)
                            return;
                    }
                    r = (Runnable) mTaskQueue.removeFirst();
                }
                try {
                    // Exceptions are logged so the worker keeps taking tasks.
                    r.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
