/*
 * Declares one method that returns an int for any given object.
 */
package unnamed;

public interface ObjectMeasure {
    int measure(Object object);
}
