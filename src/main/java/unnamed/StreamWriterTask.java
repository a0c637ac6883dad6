/*
 * Runs one step of an upload on an UploadSink, chosen by stage. Stage 0 opens the output channel
 * on the first run, resets sinkState to 0 and schedules stage 1 through executeChecked. Any other
 * stage asks the data provider to fill the sink's buffer, then posts a follow-up runnable on the
 * callback executor.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.Channels;

public final class StreamWriterTask implements CheckedTask {
    public final int stage;
    public final UploadSink state;

    public StreamWriterTask(UploadSink state, int stage) {
        this.stage = stage;
        this.state = state;
    }

    @Override
    public final void run() throws IOException {
        int stage = this.stage;
        UploadSink state = this.state;
        switch (stage) {
            case 0: {
                // Stage 0 requires the sink to be an OutputStreamUploadSink; any other type throws
                // ClassCastException.
                OutputStreamUploadSink writer = (OutputStreamUploadSink) state;

                // The connection is opened only while no channel exists, so later stage-0 runs
                // reuse the open stream.
                if (writer.outputChannel == null) {
                    writer.request.statusDetail = 10;

                    // Output is enabled before connect, and the stream is taken only after
                    // connecting.
                    writer.connection.setDoOutput(true);
                    writer.connection.connect();

                    writer.request.statusDetail = 12;
                    writer.outputChannel = Channels.newChannel(writer.outputStream = writer.connection.getOutputStream());
                }

                // sinkState is reset before the read is scheduled, so stage 1 starts from state 0.
                state.sinkState.set(0);
                state.executeChecked(new StreamWriterTask(state, 1), "readFromProvider");
                break;
            }

            default: {
                // The buffer is filled first, and only then is the callback runnable posted.
                state.dataProvider.read(state, state.buffer);
                state.callbackExecutor.execute(new IndexedRunnable(state, 7));
                break;
            }
        }
    }
}
