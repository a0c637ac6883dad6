/*
 * Single-method contract that applies a value to an f96 target.
 */
package unnamed;

public interface g96 {
    void a(f96 target, Object value);
}
