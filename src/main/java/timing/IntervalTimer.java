package timing;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.core.util.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Calls onTick on the main thread at a fixed period, repeatCount times, with the tick number
 * (0, 1, 2, ...). Built with builder(); start() begins ticking and stop() ends it (calling stop
 * again, or from inside onTick, is harmless).
 */
public class IntervalTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long initialDelayMillis;
    private final long periodMillis;
    private final long repeatCount;
    private final Consumer<Long> onTick;
    private final Runnable tickRunnable = this::tick;
    private long startUptimeMillis;
    private long tickCount;
    private boolean running = false;

    private IntervalTimer(Builder builder) {
        this.initialDelayMillis = builder.timeUnit.toMillis(builder.initialDelay);
        this.periodMillis = builder.timeUnit.toMillis(builder.period);
        this.repeatCount = builder.repeatCount;
        this.onTick = builder.onTick;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void start() {
        running = true;
        tickCount = 0;
        startUptimeMillis = SystemClock.uptimeMillis() + initialDelayMillis;
        handler.postAtTime(tickRunnable, startUptimeMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tickRunnable);
    }

    private void tick() {
        if (!running) {
            return;
        }
        long tickNumber = tickCount++;
        onTick.accept(tickNumber);
        // onTick may have stopped the timer.
        if (!running) {
            return;
        }
        if (tickCount >= repeatCount) {
            running = false;
            return;
        }
        // Each tick is placed from the start time, so late ticks do not push the later ones back.
        handler.postAtTime(tickRunnable, startUptimeMillis + tickCount * periodMillis);
    }

    public static class Builder {
        private long initialDelay = 0;
        private long period = 1;
        private long repeatCount = Long.MAX_VALUE;
        private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        private Consumer<Long> onTick;

        public Builder initialDelay(long initialDelay) {
            this.initialDelay = initialDelay;
            return this;
        }

        public Builder period(long period) {
            this.period = period;
            return this;
        }

        public Builder repeatCount(long repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public Builder timeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        public Builder onTick(Consumer<Long> onTick) {
            this.onTick = onTick;
            return this;
        }

        public IntervalTimer build() {
            return new IntervalTimer(this);
        }
    }
}
