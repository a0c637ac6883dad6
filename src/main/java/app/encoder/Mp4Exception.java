package app.encoder;

/** The output container or format cannot be written (error code 5). */
public class Mp4Exception extends RuntimeException {
    public Mp4Exception(String message) {
        super(message);
    }
}
