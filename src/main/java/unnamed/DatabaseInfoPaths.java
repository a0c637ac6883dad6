/*
 * Holds fixed PathKey constants for the .info node and for the serverTimeOffset, authenticated and
 * connected keys, each built once when the class loads.
 */
package unnamed;

public abstract class DatabaseInfoPaths {
    public static final PathKey INFO_PATH = PathKey.fromString(".info");
    public static final PathKey SERVER_TIME_OFFSET_PATH = PathKey.fromString("serverTimeOffset");
    public static final PathKey AUTHENTICATED_PATH = PathKey.fromString("authenticated");
    public static final PathKey CONNECTED_PATH = PathKey.fromString("connected");
}
