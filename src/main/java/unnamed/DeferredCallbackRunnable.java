/*
 * When run, passes value to the owning PixelAnalyzer's listener together with the analyzer's
 * displayDuration and amplitudes, read at run time; it does nothing if no listener is set.
 */
package unnamed;

public final class DeferredCallbackRunnable implements Runnable {

    public final PixelAnalyzer owner;

    public final double value;

    public DeferredCallbackRunnable(PixelAnalyzer owner, double value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        PixelAnalyzer analyzer = this.owner;
        PixelAnalyzerListener listener = analyzer.listener;
        if (listener != null)
            listener
                    .onResult(
                            analyzer.displayDuration,
                            this.value,
                            analyzer.amplitudes
                    );
    }
}
