/*
 * Keeps one process-wide single-thread executor. The first init call creates the instance and
 * later calls do nothing. getInstance returns null until init has run, so init must come first.
 * Executor.submit hands each Runnable to that one thread, so tasks run one at a time in the order
 * they are submitted, and it wraps the Future in a ScheduledTask.
 */
package scheduling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.ScheduledTask;

/**
 * One process-wide background executor, created by init (see AppInitializer).
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final Executor executor;

    private TaskScheduler(ExecutorService service) {
        executor = new Executor(service);
    }

    public static void init() {
        if (instance == null) {
            instance = new TaskScheduler(Executors.newSingleThreadExecutor());
        }
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    public Executor getExecutor() {
        return executor;
    }

    public static class Executor {

        private final ExecutorService service;

        Executor(ExecutorService service) {
            this.service = service;
        }

        public ScheduledTask submit(Runnable task) {
            return new ScheduledTask(service.submit(task));
        }
    }
}
