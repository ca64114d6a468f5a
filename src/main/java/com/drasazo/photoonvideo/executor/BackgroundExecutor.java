package com.drasazo.photoonvideo.executor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on worker threads after their delay. Tasks sharing a non-empty serial run one after
 * another in the order given; tasks can be cancelled by id.
 */
public final class BackgroundExecutor {
    /**
     * At least two threads, even on a one-core device, so a long task does not hold up every other
     * serial.
     */
    private static final ScheduledExecutorService EXECUTOR =
            Executors.newScheduledThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    // Tasks given and not yet ended, in order.
    private static final List<Task> TASKS = new ArrayList<>();

    private BackgroundExecutor() {
    }

    public static synchronized void execute(Task task) {
        // The delay counts from this call, not from when earlier tasks of the serial end. A task
        // that waited past its time runs at once, because the delay below is clamped to 0.
        task.targetTime = System.currentTimeMillis() + task.delay;
        TASKS.add(task);
        scheduleReady();
    }

    /**
     * Cancels the waiting tasks of the id; a running one is interrupted only when
     * mayInterruptIfRunning is true, and its serial goes on when it returns.
     */
    public static synchronized void cancelAll(String id, boolean mayInterruptIfRunning) {
        // Walks backwards so that removing an item does not shift the ones still to be checked.
        for (int i = TASKS.size() - 1; i >= 0; i--) {
            Task task = TASKS.get(i);
            if (!id.equals(task.id)) continue;
            if (task.future != null) {
                task.future.cancel(mayInterruptIfRunning);
            }
            // A running task stays listed, so later tasks of its serial wait for its end().
            if (!task.running) {
                TASKS.remove(i);
            }
        }
        scheduleReady();
    }

    // Schedules each task that is not scheduled yet and has no earlier task of its serial.
    private static void scheduleReady() {
        Set<String> serials = new HashSet<>();
        for (final Task task : TASKS) {
            // An empty serial never blocks anything. For any other serial, add() is true only for
            // its earliest task.
            boolean first = task.serial.isEmpty() || serials.add(task.serial);
            if (first && task.future == null) {
                long delay = Math.max(0, task.targetTime - System.currentTimeMillis());
                task.future = EXECUTOR.schedule(new Runnable() {
                    @Override
                    public void run() {
                        task.run();
                    }
                }, delay, TimeUnit.MILLISECONDS);
            }
        }
    }

    private static synchronized boolean start(Task task) {
        // A task removed by cancelAll before its turn is not in TASKS and reports false here.
        if (!TASKS.contains(task)) return false;
        task.running = true;
        return true;
    }

    private static synchronized void end(Task task) {
        TASKS.remove(task);
        scheduleReady();
    }

    public abstract static class Task {
        private final String id;
        private final long delay;
        private final String serial;

        private long targetTime;
        private Future<?> future;
        private boolean running;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        public abstract void execute();

        private void run() {
            // A task cancelled just before its turn does not run.
            if (!start(this)) return;
            try {
                execute();
            } finally {
                // In finally, so a task that throws still frees its serial.
                end(this);
            }
        }
    }
}
