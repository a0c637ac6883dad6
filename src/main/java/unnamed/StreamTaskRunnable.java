/*
 * Runs one of several tasks for a stream, chosen by taskId. Task 0 tries to start a pending stream
 * on the target PlayerHolder. Tasks 1 to 8, and any other id, log an event for the stream through
 * the target's eventLogger with fixed arguments.
 */
package unnamed;

public final class StreamTaskRunnable implements Runnable {
    public final  PlayerEvents stream;
    public final PlayerHolder target;

    public final int taskId;

    public StreamTaskRunnable(
            PlayerHolder target,
            PlayerEvents stream,
            int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.stream = stream;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0: {
                // Once the holder is shut down, task 0 does nothing.
                if (!this.target.isShutDown()) {
                    if (this.target.pendingStart) {
                        // A stream that shouldSkip rejects leaves pendingStart set and returns
                        // before the callback line.
                        if (PlayerHolder.shouldSkip(this.stream)) {
                            return;
                        }
                        if (this.target.tryStart(this.stream)) {
                            // pendingStart is cleared only when tryStart succeeds, so a failed
                            // start stays pending for a later run.
                            this.target.pendingStart = false;
                        }
                    }
                    // The result is discarded; the call throws NullPointerException when callback
                    // is null.
                    this.target.callback.getClass();
                }
                return;
            }
            case 1: {
                // Tasks 1 and 4 log the same event with the same arguments.
                this.target.eventLogger.logEvent(
                        this.stream,
                        Integer.MIN_VALUE,
                        1,
                        EventParams.of(new ParamBuilder(24)));
                return;
            }
            case 2: {
                // Tasks 2 and 3 both log the default event for the stream.
                this.target.eventLogger.logDefaultEvent(this.stream, Integer.MIN_VALUE);
                return;
            }
            case 3: {
                this.target.eventLogger.logDefaultEvent(this.stream, Integer.MIN_VALUE);
                return;
            }
            case 4: {
                this.target.eventLogger.logEvent(
                        this.stream,
                        Integer.MIN_VALUE,
                        1,
                        EventParams.of(new ParamBuilder(24)));
                return;
            }
            case 5: {
                this.target.eventLogger.logEvent(
                        this.stream,
                        Integer.MIN_VALUE,
                        9,
                        EventParams.of(new ParamBuilder(29)));
                return;
            }
            case 6: {
                this.target.eventLogger.logEvent(
                        this.stream,
                        Integer.MIN_VALUE,
                        7,
                        EventParams.of(new ParamBuilder(26)));
                return;
            }
            case 7: {
                this.target.eventLogger.logEvent(
                        this.stream,
                        Integer.MIN_VALUE,
                        12,
                        EventParams.of(new ParamBuilder(28)));
                return;
            }
            case 8: {
                this.target.eventLogger.logEvent(
                        this.stream,
                        Integer.MIN_VALUE,
                        11,
                        EventParams.of(new ParamBuilder(25)));
                return;
            }
            default: {
                // Any taskId outside 0 to 8 ends here and logs with a DefaultParamBuilder instead
                // of a ParamBuilder.
                this.target.eventLogger.logEvent(
                        this.stream, Integer.MIN_VALUE, 3,
                        EventParams.of(new DefaultParamBuilder(0)));
            }
        }
    }

}
