/*
 * Reports a media position that advances with SystemClock.elapsedRealtime while running and holds
 * at accumulatedMs while stopped. start stamps the reference time, and resetPosition sets a new
 * base. e adds the elapsed time, converted by the playback parameters, to that base. A parameter
 * change while running first folds the elapsed time into the base, so time that has already passed
 * keeps the old conversion.
 */
package unnamed;

import android.os.SystemClock;

public final class PausableClock implements z44 {
    public long accumulatedMs;
    public u65 playbackParameters;
    public boolean running;
    public long startMs;
    public final xw6 timeSource;

    public PausableClock(xw6 timeSource) {
        this.timeSource = timeSource;
        this.playbackParameters = u65.d;
    }

    public final void resetPosition(long position) {
        this.accumulatedMs = position;
        if (this.running) {
            this.timeSource.getClass();
            // Restamping here stops e from counting time that passed before the reset.
            this.startMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final u65 b() {
        return this.playbackParameters;
    }

    @Override
    public final long e() {
        long base = this.accumulatedMs;
        if (!this.running) {
            return base;
        }
        this.timeSource.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startMs;
        u65 params = this.playbackParameters;
        // When params.a is exactly 1.0f the elapsed time goes through gl7.G; otherwise it is
        // multiplied by params.c, so 2000 ms with c of 2 adds 4000.
        return base + (params.a == 1.0f ? gl7.G(elapsedRealtime) : elapsedRealtime * params.c);
    }

    @Override
    public final void c(u65 parameters) {
        if (this.running) {
            resetPosition(e());
        }
        this.playbackParameters = parameters;
    }

    public final void start() {
        if (!this.running) {
            this.timeSource.getClass();
            this.startMs = SystemClock.elapsedRealtime();
            this.running = true;
        }
    }
}
