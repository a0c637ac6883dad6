/*
 * Holds one shared client-failure ErrorStatus with the internal-error code.
 */
package unnamed;

public abstract class ClientFailure {
    public static final ErrorStatus CLIENT_FAILURE = new ErrorStatus(ErrorCode.INTERNAL_ERROR.code, "Client failure");
}
