package tasks;

import java.util.concurrent.Future;

/**
 * A task submitted to the TaskScheduler; cancel stops it if it has not run yet.
 */
public class ScheduledTask {

    private final Future<?> future;

    public ScheduledTask(Future<?> future) {
        this.future = future;
    }

    public void cancel() {
        future.cancel(false);
    }
}
