/*
 * Keeps an adapter state, a description and a latency, and prints them in a single line of text.
 * The one constructor sets mode to 1 and writes each argument into two fields; toString reads only
 * extractor, sink and sampleRate.
 */
package unnamed;

/**
 * Mode 1 only holds state, a description and a number for toString(). (Mode 0, the editor's
 * converter, is app.converter.AudioConverter.)
 */
public final class AudioConverter {
    public final int mode;
    public final Object extractor;
    public int channelCount;
    public int sampleRate;
    public Object decoder;
    public Object sink;
    public Object tempFile;

    @Override
    public final String toString() {
        // Any mode other than 1 falls back to Object.toString, but the constructor shown always
        // sets mode to 1.
        switch (mode) {
            case 1:
                m8 state = (m8) this.extractor;
                String str = (String) this.sink;
                StringBuilder sb = new StringBuilder("Adapter in state ");
                sb.append(state);
                sb.append(" completed in ");
                sb.append(this.sampleRate);
                sb.append(" with description: ");
                sb.append(str);
                return sb.toString();
            default:
                return super.toString();
        }
    }

    /**
     * Example: (s, "x", 5) prints "Adapter in state s completed in 5 with description: x".
     */
    public AudioConverter(m8 state, String description, int latency) {
        this.mode = 1;
        this.extractor = state;
        this.sink = description;
        this.sampleRate = latency;
        this.tempFile = state;
        this.decoder = description;
        this.channelCount = latency;
    }
}
