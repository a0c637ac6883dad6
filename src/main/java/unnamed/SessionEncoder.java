/*
 * A single shared encoder that writes a session into an EncoderContext under named FieldKeys. The
 * fields go in a fixed order: generator, identifier, appQualitySessionId, startedAt, endedAt,
 * crashed, app, user, os, device, events and generatorType. The session argument must be both a
 * Session and a SessionData, and the context an EncoderContext, or a cast throws
 * ClassCastException. Any IOException from the context propagates to the caller.
 */
package unnamed;

import java.io.IOException;

public final class SessionEncoder implements Encoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();

    public static final FieldKey GENERATOR =
            FieldKey.named("generator");
    public static final FieldKey IDENTIFIER =
            FieldKey.named("identifier");
    public static final FieldKey APP_QUALITY_SESSION_ID =
            FieldKey.named("appQualitySessionId");
    public static final FieldKey STARTED_AT =
            FieldKey.named("startedAt");
    public static final FieldKey ENDED_AT =
            FieldKey.named("endedAt");
    public static final FieldKey CRASHED =
            FieldKey.named("crashed");
    public static final FieldKey APP =
            FieldKey.named("app");
    public static final FieldKey USER =
            FieldKey.named("user");
    public static final FieldKey OS =
            FieldKey.named("os");
    public static final FieldKey DEVICE =
            FieldKey.named("device");
    public static final FieldKey EVENTS =
            FieldKey.named("events");
    public static final FieldKey GENERATOR_TYPE =
            FieldKey.named("generatorType");

    @Override
    public final void encode(Object session, Object ded)
            throws IOException {
        Session session2 = (Session) session;
        EncoderContext ded2 = (EncoderContext) ded;
        ded2.add(GENERATOR, ((SessionData) session2).generator);
        // The identifier is written as its UTF-8 bytes, not as a string.
        byte[] bytes =
                ((SessionData) session2).identifier.getBytes(ReportCharsets.UTF_8);
        ded2.add(IDENTIFIER, bytes);
        ded2.add(APP_QUALITY_SESSION_ID, ((SessionData) session2).appQualitySessionId);
        FieldKey startedAt =
                STARTED_AT;
        SessionData isCrashed = (SessionData) session2;
        // startedAt goes through addLong, crashed through addBoolean and generatorType through
        // addInt; all other fields use the generic add.
        ded2.addLong(startedAt, isCrashed.startedAt);
        ded2.add(ENDED_AT, isCrashed.endedAt);
        ded2.addBoolean(CRASHED, isCrashed.crashed);
        ded2.add(APP, isCrashed.app);
        ded2.add(USER, isCrashed.user);
        ded2.add(OS, isCrashed.os);
        ded2.add(DEVICE, isCrashed.device);
        ded2.add(EVENTS, isCrashed.events);
        ded2.addInt(
                GENERATOR_TYPE,
                isCrashed.generatorType);
    }
}
