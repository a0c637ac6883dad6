package unnamed;

/**
 * Describes an edit action.
 */
public enum EditAction {

    /** A no-operation edit action. */
    NO_OP,

    /** An addition edit action. */
    ADD,

    /** A removal edit action. */
    REMOVE
}
