package com.calvodor.foundation.common.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 串行执行任务的工作线程
 */
public class WorkerThread extends Thread {

    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();

    public void startWorker() {
        start();
    }

    /**
     * Queues the work; the thread runs it after the work queued before it.
     */
    public void execute(Runnable work) {
        queue.add(work);
    }

    @Override
    public void run() {
        try {
            while (true) {
                queue.take().run();
            }
        } catch (InterruptedException e) {
            // 线程结束
        }
    }
}
