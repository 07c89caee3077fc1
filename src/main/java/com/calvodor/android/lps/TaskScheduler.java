package com.calvodor.android.lps;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs named tasks after a delay on the main looper. A task runs again after the delay its callback
 * returns, and ends when the callback returns -1. Each connection has its own scheduler.
 */
class TaskScheduler {

    private static final AtomicInteger ids = new AtomicInteger(0);

    private final Handler handler;

    private final Map<String, Runnable> tasks = new HashMap<String, Runnable>();

    TaskScheduler(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Replaces a task of the same name and type.
     */
    public synchronized void schedule(final String name, final String type, final TaskCallback cb, long delayMs) {
        cancel(name, type);
        final String key = name + "/" + type;
        final int id = ids.incrementAndGet();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(name);
                intent.putExtra("id", id);
                long next = cb.onTask(intent);
                synchronized (TaskScheduler.this) {
                    if (tasks.get(key) != this) {
                        return;
                    }
                    if (next < 0) {
                        tasks.remove(key);
                    } else {
                        handler.postDelayed(this, next);
                    }
                }
            }
        };
        tasks.put(key, task);
        handler.postDelayed(task, delayMs);
    }

    public synchronized void cancel(String name, String type) {
        Runnable task = tasks.remove(name + "/" + type);
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    public synchronized void stopAll() {
        for (Runnable task : tasks.values()) {
            handler.removeCallbacks(task);
        }
        tasks.clear();
    }

    interface TaskCallback {
        long onTask(Intent intent);
    }
}
