/*
 * Holds the shared RESUME token, a t9 built with the name RESUME_TOKEN and number 15.
 */
package unnamed;

public abstract class ResumeTokens {
    public static final t9 RESUME = new t9("RESUME_TOKEN", 15);
}
