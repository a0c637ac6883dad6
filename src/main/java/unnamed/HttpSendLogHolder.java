/*
 * Builds, once per class load, a logger named "HttpSend" whose config carries this class's
 * reflected class and type references. The class also holds a shared default LogEntries, and each
 * instance has its own entry list.
 */
package unnamed;

import java.util.ArrayList;

public final class HttpSendLogHolder {
    public static final LogEntries defaultHolder = new LogEntries(0);
    public static final HttpLogger httpSendLogger;

    public final ArrayList mEntries = new ArrayList<>();

    static {
        ClassRef classRef = TypeReflection.classOf(HttpSendLogHolder.class);
        TypeRef typeRef = null;
        try {
            typeRef = TypeReflection.typeOf(HttpSendLogHolder.class);
        } catch (Throwable e) {
            // The type stays null when it can't be resolved.
        }
        LoggerConfig config = new LoggerConfig(classRef, typeRef);
        httpSendLogger = new HttpLogger("HttpSend", config);
    }
}
