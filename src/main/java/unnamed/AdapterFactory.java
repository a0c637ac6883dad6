/*
 * Declares a factory that builds an AdapterInstance from a Value3 constructor, and re-declares
 * hashCode.
 */
package unnamed;

public interface AdapterFactory {
    @Override
    int hashCode();

    AdapterInstance createAdapter(Value3 constructor);
}
