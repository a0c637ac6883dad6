/*
 * Callback interface that hands one String to its single method.
 */
package unnamed;

public interface StringCallback {
    void accept(String str);
}
