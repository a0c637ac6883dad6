/*
 * Recorder contract with empty start and stop hooks and a required listener setter; notSupported
 * gives the same completed result that the default handler returns.
 */
package unnamed;

public interface RecorderController {

    static PendingResult notSupported() {
        return FutureHelpers.immediate(new CommandResult(-6));
    }

    default void onStart() {}

    default void onStop() {}

    /**
     * Fails with result code -6 unless overridden.
     */
    default PendingResult handleRequest(CustomCommand playerCommand) {
        return FutureHelpers.immediate(new CommandResult(-6));
    }


    void setListener(RecorderHandle listener);
}
