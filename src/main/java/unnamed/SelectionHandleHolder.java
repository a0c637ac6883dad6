/*
 * Holds one ViewAdapterHolder created with 11.
 */
package unnamed;

public final class SelectionHandleHolder {
    public final ViewAdapterHolder buffer = new ViewAdapterHolder(11);
}
