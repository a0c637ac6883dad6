/*
 * Single-method contract that reports whether some condition currently holds.
 */
package unnamed;

public interface ConditionCheck {
    boolean isSatisfied();
}
