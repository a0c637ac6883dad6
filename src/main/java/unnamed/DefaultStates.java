/*
 * Shared default constants: NONE and ERROR z65 states and an empty t65 text.
 */
package unnamed;

public abstract class DefaultStates {

    public static final z65 NONE_STATE = new z65(y65.NONE, 0L, 1.0f, 0L);
    public static final z65 ERROR_STATE = new z65(y65.ERROR, 0L, 1.0f, 0L);
    public static final t65 EMPTY_TEXT = new t65("", null);
}
