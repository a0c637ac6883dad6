/*
 * A single-method callback that receives one untyped value and returns nothing.
 */
package unnamed;

public interface Callback4 {
    void accept(Object object);
}
