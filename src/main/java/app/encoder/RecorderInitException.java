package app.encoder;

/** The audio input could not be set up (error code 4). */
public class RecorderInitException extends RuntimeException {
    public RecorderInitException(String message) {
        super(message);
    }
}
